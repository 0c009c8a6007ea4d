package cn.evmerix.data.data.generalProvider;

import cn.evmerix.data.data.provider.BaseRepository;

/**
 * Base of the repositories that send their requests through GeneralApi: getMethodUrl puts the
 * repository's service prefix before a method path.
 */
public abstract class BaseGeneralRepository extends BaseRepository {

    public abstract String getMethodUrl(String method);
}
