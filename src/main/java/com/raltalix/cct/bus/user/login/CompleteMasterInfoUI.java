/*
 * Profile-completion screen built on BaseMasterInfoUI. Its action button starts as a skip button
 * and always finishes the activity; after the first successful birthday/gender or nickname update
 * its label changes to next. Each event handler runs that check before handing the event to the
 * base class, which refreshes the labels.
 */
package com.raltalix.cct.bus.user.login;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.raltalix.cct.R;
import com.raltalix.cct.base.entity.ZXBusChangeNicknameEvent;
import com.raltalix.cct.base.entity.ZXBusUpdateBirthdayEvent;

public class CompleteMasterInfoUI extends BaseMasterInfoUI {
    /**
     * Becomes true once the label has switched, so later successes do not set the text again.
     */
    public boolean canGoNext;
    /**
     * Launches this screen with no extras.
     */
    public static void startActivity(Context context) {
						Intent intent=new Intent(context,CompleteMasterInfoUI.class);
						context.startActivity(intent);
    }

    @Override
    protected void initSelfView() {
        mActionBtn.setText("跳 过");
        setTitle(R.string.complete_master_info);
    }

    @Override
    public void onEventMainThread(ZXBusUpdateBirthdayEvent event) {
        if (event == null) {
            return;
        }
        // Only the status is checked here, while the base handler also requires return code 0
        // before refreshing.
        if (event.getStatus() == 0) {
            goToNext();
        }
        super.onEventMainThread(event);
    }

    @Override
    public void onEventMainThread(ZXBusChangeNicknameEvent event) {
        if (event.getReturnCode() == 4) {
            goToNext();
        }
        super.onEventMainThread(event);
    }

    private void goToNext() {
        if (!canGoNext) {
            mActionBtn.setText(R.string.common_next);
            canGoNext = true;
        }
    }

    /**
     * Finishes the screen whether the button reads skip or next.
     */
    @Override
    public void onClickActionBut(View v) {
        this.finish();
    }
}
