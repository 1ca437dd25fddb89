package com.brirotix.creditcom.scenes.lock_unlock;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.brirotix.creditcom.Shared.CcomActivity;
import com.creditcom.R;

/**
 * Tells the user that the account is locked after too many failed sign-in attempts.
 */
public class AcctLockedActivity extends CcomActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acct_locked);
        ButterKnife.bind(this);
    }
}
