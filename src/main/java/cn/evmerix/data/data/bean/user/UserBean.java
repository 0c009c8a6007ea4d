package cn.evmerix.data.data.bean.user;

import android.text.TextUtils;
import java.util.List;

/**
 * An account of the user service.
 */
public class UserBean {
    public int id;
    public String userName;
    private String nickName;
    private String avatarFull;
    private List<String> roles;

    public String getAvatarFull() {
        return avatarFull;
    }

    /**
     * The nick name, or the user name when there is none.
     */
    public String getDisplayName() {
        return TextUtils.isEmpty(nickName) ? userName : nickName;
    }

    /**
     * True when the account has the HOST role.
     */
    public boolean isAnchor() {
        return roles != null && roles.contains("HOST");
    }
}
