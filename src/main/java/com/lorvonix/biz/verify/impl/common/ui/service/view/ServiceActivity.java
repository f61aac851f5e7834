package com.lorvonix.biz.verify.impl.common.ui.service.view;

import android.os.Bundle;

import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.lib.commonbusiness.ymmbase.YmmCompatActivity;

/**
 * The service tab as a page of its own, opened from the user centre's service entries: it shows
 * ServiceFragment, told that it runs in this page rather than in the host's main tab.
 */
public class ServiceActivity extends YmmCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_service_activity);
        if (savedInstanceState == null) {
            ServiceFragment fragment = ServiceFragment.newInstance(this);
            Bundle arguments = new Bundle();
            arguments.putBoolean("ServiceActivity", true);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }
}
