package cn.evmerix.data.data.bean.user.postBean;

/**
 * Request body that changes the password of the logged-in account.
 */
public class ChangePasswordPostBean {
    private String oldPassword;
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
