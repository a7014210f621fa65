/*
 * Inflates activity_shop through data binding and keeps the generated binding in a field. The
 * buttons' click handlers are reached through that field.
 */
package com.solviren.view.shop;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.solviren.core.BaseActivity;
import com.mitatia.dictacam.R;
import com.mitatia.dictacam.databinding.ActivityShopBinding;

/**
 * Offers the versions for sale; each button starts that version's purchase through InAppHelper.
 */
public class ShopActivity extends BaseActivity {

    ActivityShopBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners below read the binding field, so this call has to come first.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shop);

        // InAppHelper.getInstance is called again on every click rather than once. The activity is
        // passed both to getInstance and to purchase.
        binding.btnLight.setOnClickListener(view -> InAppHelper.getInstance(this).purchase(this, Version.LIGHT));
        binding.btnBusiness.setOnClickListener(view -> InAppHelper.getInstance(this).purchase(this, Version.BUSINESS));
        binding.btnNoads.setOnClickListener(view -> InAppHelper.getInstance(this).purchase(this, Version.NOADS));
    }
}
