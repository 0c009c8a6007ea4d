package cn.evmerix.data.data.provider.account;

import cn.evmerix.data.data.provider.BaseRepository;

/**
 * 会员
 */
public class MemberRepository extends BaseRepository {
}
