package com.brirotix.creditcom.password;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.creditcom.R;

/**
 * Shows the password rules and marks each one as met. validatePassword may run before the
 * fragment has a view; the marks are then drawn when the view is made.
 */
public class PasswordValidateFragment extends Fragment {
    private String password = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_password_validate, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        validatePassword(password);
    }

    /**
     * True when the password has at least 8 characters, an uppercase letter, a lowercase letter
     * and a digit.
     */
    public boolean validatePassword(String password) {
        this.password = password;
        boolean length = password.length() >= 8;
        boolean upper = !password.equals(password.toLowerCase());
        boolean lower = !password.equals(password.toUpperCase());
        boolean number = password.matches(".*\\d.*");
        View view = getView();
        if (view != null) {
            mark(view, R.id.tvRuleLength, length);
            mark(view, R.id.tvRuleUpper, upper);
            mark(view, R.id.tvRuleLower, lower);
            mark(view, R.id.tvRuleNumber, number);
        }
        return length && upper && lower && number;
    }

    private void mark(View view, int id, boolean met) {
        TextView rule = view.findViewById(id);
        rule.setTextColor(getResources().getColor(met ? R.color.green : R.color.darkCharcoal, null));
    }
}
