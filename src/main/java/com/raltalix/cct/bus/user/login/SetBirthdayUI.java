/*
 * Birthday step of profile completion, built on BaseMasterInfoUI: it relabels the action button as
 * Next, and it enables the button only once the stored master info holds a birthday that is not
 * empty and does not end in "-1". Pressing the button simply closes the screen.
 */
package com.raltalix.cct.bus.user.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.raltalix.cct.R;
import com.raltalix.cct.base.entity.ZXBusUpdateBirthdayEvent;
import com.raltalix.cct.bus.user.manager.MasterManager;

public class SetBirthdayUI extends BaseMasterInfoUI {

    public static void startActivity(Context context)
    {
        Intent intent = new Intent(context, SetBirthdayUI.class);
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(ZXBusUpdateBirthdayEvent event)
    {
        // A null event or a non-zero status is ignored completely, without calling the base
        // handler.
        if (event != null && event.getStatus() == 0)
        {
            super.onEventMainThread(event);
            String birthday = MasterManager.getMasterInfo().getBirthday();
            // Reads the birthday again after the base handler runs; an empty value or one ending
            // in "-1" disables Next, and anything else enables it.
            if (TextUtils.isEmpty(birthday) || birthday.endsWith("-1"))
            {
                mActionBtn.setEnabled(false);
            }
            else
            {
                mActionBtn.setEnabled(true);
            }
        }
    }

    @Override
    protected void initSelfView()
    {
        mActionBtn.setText(R.string.common_next);
        String birthday = MasterManager.getMasterInfo().getBirthday();
        // At setup this only disables the button; otherwise its enabled state is left as
        // BaseMasterInfoUI set it.
        if (TextUtils.isEmpty(birthday) || birthday.endsWith("-1"))
        {
            mActionBtn.setEnabled(false);
        }
        setTitle(R.string.complete_master_info);
    }

    @Override
    public void onClickActionBut(View v)
    {
        finish();
    }

}
