/*
 * A single button runs the company-licence check, but shows the terms first until the user accepts
 * them. Acceptance is remembered as "user_accept_terms" in PrefClient, so later taps skip the
 * dialog. The check hands AccountClient the version that InAppHelper reports.
 */
package com.solviren.view.shop;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.solviren.common.L;
import com.solviren.core.AccountClient;
import com.solviren.core.BaseActivity;
import com.solviren.core.PrefClient;
import com.mitatia.dictacam.R;
import com.mitatia.dictacam.databinding.ActivityShopInfoBinding;

/**
 * Says what each version holds (the layout's texts) and checks the device's accounts for a company
 * licence once the user has accepted the terms.
 */
public class ShopInfoActivity extends BaseActivity {

    ActivityShopInfoBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shop_info);

        binding.btnCheckLicence.setOnClickListener(view -> {
            // The default is false, so the first tap, or a tap after the preferences were cleared,
            // shows the terms dialog.
            if (PrefClient.getPref("user_accept_terms", false)) {
                checkLicence();
            } else {
                L.confirmDialog(this, getString(R.string.shop_terms), getString(R.string.shop_accept),
                        getString(R.string.cancel), new L.IL() {
                            @Override
                            public void onSuccess() {
                                // The flag is stored before the check runs, so the next tap goes
                                // straight to checkLicence.
                                PrefClient.setPref("user_accept_terms", true);
                                checkLicence();
                            }

                            // Cancelling stores nothing, so the terms dialog comes back on the
                            // next tap.
                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
    }

    private void checkLicence() {
        AccountClient.getInstance().checkForCompanyLicense(InAppHelper.getInstance(this).getInAppVersion(), true);
    }
}
