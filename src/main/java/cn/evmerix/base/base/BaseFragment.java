package cn.evmerix.base.base;

import android.support.v4.app.Fragment;

/**
 * 基础Fragment, the type the main screen switches between.
 */
public abstract class BaseFragment extends Fragment {
}
