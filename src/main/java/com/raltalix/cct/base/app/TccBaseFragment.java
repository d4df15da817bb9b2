/*
 * Gives each fragment one loading dialog, built lazily on the host activity and reused. Showing is
 * skipped without a live host, and the dialog is closed along with the fragment's view.
 */
package com.raltalix.cct.base.app;

import android.support.v4.app.Fragment;

import com.raltalix.cct.R;
import com.raltalix.cct.base.customView.EcLoadingDialog;

/**
 * Fragment基类：加载中对话框。
 */
public class TccBaseFragment extends Fragment {

    private EcLoadingDialog commonLoading;

    public void showCommmonLoading() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (commonLoading == null) {
            commonLoading = new EcLoadingDialog(getActivity(), R.style.LoadingDialog);
        }
        commonLoading.show(getString(R.string.str_loading));
    }

    public void dismissCommmonLoading() {
        if (commonLoading != null) {
            commonLoading.loadingDismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is closed before the view goes, so it does not outlive the screen content it
        // covered.
        dismissCommmonLoading();
        super.onDestroyView();
    }
}
