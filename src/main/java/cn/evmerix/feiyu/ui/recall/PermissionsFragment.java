package cn.evmerix.feiyu.ui.recall;

import cn.evmerix.base.base.BaseHeadFragment;

/**
 * Fragment twin of CheckPermissionsActivity: the outcome of a permission request made by the
 * fragment is handed to onRequestPermissionSuc or onRequestPermissionError.
 */
public abstract class PermissionsFragment extends BaseHeadFragment {

    public abstract void onRequestPermissionSuc(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onRequestPermissionError(String[] permissions, Exception exception);
}
