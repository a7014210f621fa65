/*
 * Runs the home screen. After the camera and SD-card checks it asks for permissions, and only once
 * all are granted does a handler message build the three-page pager, start location updates and
 * refresh purchase history. Until then adapter is null, which later callbacks check. In the free
 * version it loads an interstitial ad and opens an ad-free upsell dialog on create.
 */
package com.solviren;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.camera.view.NoCamera;
import com.camera.view.NoSDCard;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.solviren.adapter.HomePagerAdapter;
import com.solviren.common.AppLogger;
import com.solviren.common.PrefUtil;
import com.solviren.common.Utils;
import com.solviren.core.BaseActivity;
import com.solviren.core.LocationClient;
import com.solviren.network.LoadingHandler;
import com.solviren.permission.Permissions;
import com.solviren.view.HomeFragment;
import com.solviren.view.shop.ShopActivity;
import com.solviren.view.shop.Version;
import com.solviren.view.shop.VersionController;
import com.mitatia.dictacam.R;
import com.mitatia.dictacam.databinding.ActivityMainBinding;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends BaseActivity {
 private ActivityMainBinding binding;
 private HomePagerAdapter adapter;
 /**
  * Selected page, starting on the middle page 1; onActivityResult sends results to the fragment at
  * this index.
  */
 private int currSelectedPos = 1;

 /**
  * Any message runs startup in order: pager, then location, then purchase history. The handler is
  * built on the main thread, so this runs there.
  */
 Handler handler = new Handler(msg -> {
 doTask();
 startLocationRequest();
 updatePurchaseHistoryFromInApp();
 return false;
});

 private InterstitialAd mInterstitialAd;
 private int adCounter = 0;

 @Override
 protected void onCreate(Bundle savedInstanceState) {
 setSystemFlag();
 super.onCreate(savedInstanceState);
 binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
 Fabric.with(this, new Crashlytics());
 VersionController.getUpdatedVersion(this);
 if (shouldShowAd() ) {
  initFullScreenAd();
 }
 // With no camera or no SD card this activity finishes and asks for no permission.
 if (!Utils.checkCameraHardware(this)) {
  startActivity(new Intent(this, NoCamera.class));
  finish();
  return;
 } else if (!Utils.checkSDCard()) {
  startActivity(new Intent(this, NoSDCard.class));
  finish();
  return;
 }

 // Only the all-granted case starts the pager. Denied permissions get the dialog with false and
 // blocked ones with true; otherwise nothing runs.
 askPermissions("", Permissions.MAIN_PERMISSION, (tag, isAllGranted, grantedPermissions, deniedPermissions, blockedPermissions) -> {
  if (isAllGranted) {
   // Start Process
   handler.sendEmptyMessage(0);
  } else if (deniedPermissions != null && deniedPermissions.length > 0) {
   // Show Permission dialog
   showInfoDialog(null, false);
  } else if (blockedPermissions != null && blockedPermissions.length > 0) {
   // Ask user to enable permission manually
   showInfoDialog(null, true);
  }
 });

 // The help overlay defaults to shown and appears on each launch until a close listener stores
 // false.
 if(PrefUtil.getPrefrence("helpScreen", true)){
  binding.helpLayout.setVisibility(View.VISIBLE);
 }else{
  binding.helpLayout.setVisibility(View.GONE);
 }
 }

 private void doTask() {
 adapter = new HomePagerAdapter(this, getSupportFragmentManager());
 binding.viewpager.setAdapter(adapter);
 // Keeps up to three pages on each side of the current one, so pages 0 to 2 all stay built.
 binding.viewpager.setOffscreenPageLimit(3);
 binding.viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  // Any swipe ends HomeFragment's open selection mode and clears the shared multi-select flag.
  if (HomeFragment.mActionMode != null) {
   HomeFragment.mActionMode.finish();
   BaseFragment.isMultiSelect = false;
  }
  // Hiding and reshowing the pager in one pass makes it lay out again.
  binding.viewpager.setVisibility(View.GONE);
  binding.viewpager.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPageSelected(int position) {
  // Every selected BaseFragment page gets reload(false) first; page 2 is reloaded again with true
  // after its flag is stored.
  if(adapter.getItem(position) instanceof BaseFragment) {
   ((BaseFragment) adapter.getItem(position)).reload(false);
  }
  currSelectedPos = position;
  // For example, swiping to page 1 stores gallery_filter as "1", while page 0 only records the
  // position.
  switch (currSelectedPos) {
   case 0:
   break;
   case 1:
   PrefUtil.setPrefrence("gallery_filter", "1");
   break;
   case 2:
   PrefUtil.setPrefrence("gallery_from_camera_screen", true);
   ((BaseFragment) adapter.getItem(position)).reload(true);
   break;
  }
  binding.viewpager.setVisibility(View.GONE);
  binding.viewpager.setVisibility(View.VISIBLE);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
 });
 binding.viewpager.setCurrentItem(currSelectedPos);

 // Both the close button and a tap on the overlay hide it and store false, so later launches skip
 // it.
 binding.closeHelp.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View view) {
  binding.helpLayout.setVisibility(View.GONE);
  PrefUtil.setPrefrence("helpScreen", false);
  }
 });
 binding.helpLayout.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View view) {
  binding.helpLayout.setVisibility(View.GONE);
  PrefUtil.setPrefrence("helpScreen", false);
  }
 });

 }

 @Override
 protected void onResume() {
 super.onResume();
 setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 }

 /** Location updates go on for as long as this activity lives, whichever screen is in front. */
 @Override
 public void onDestroy() {
 super.onDestroy();
 LocationClient.getLocationClient().pause(this);
 }

 @Override
 protected void onPause() {
 LoadingHandler.getInstance().dismiss();
 super.onPause();
 }

 @Override
 public void onBackPressed() {
 // Back from page 0 or 2 goes to page 1. From page 1, or before the pager is built, the default
 // back handling runs.
 if (adapter != null
  && (binding.viewpager.getCurrentItem() == 0
  || binding.viewpager.getCurrentItem() == 2)) {
  binding.viewpager.setCurrentItem(1);
 } else {
  super.onBackPressed();
 }
 }

 @Override
 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
 super.onActivityResult(requestCode, resultCode, data);
 if (adapter != null) {
  // Results with any request code go to the fragment on the selected page, such as the shop result
  // started by purchase.
  adapter.getItem(currSelectedPos).onActivityResult(requestCode, resultCode, data);
 }
 }

 @Override
 public void changePage(int position) {
 binding.viewpager.setCurrentItem(position);
 }

 public void initFullScreenAd() {
 // Ads are set up only in the free version. One interstitial starts loading, and the upsell dialog
 // then opens each time this runs.
 if (VersionController.getLastVersion() == Version.FREE && shouldShowAd()) {
  MobileAds.initialize(this,
   "ca-app-pub-0000000000000000~0000000000");

  mInterstitialAd = new InterstitialAd(this);
  mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

  AdRequest adRequest = new AdRequest.Builder().build();
  mInterstitialAd.loadAd(adRequest);

  mInterstitialAd.setAdListener(new AdListener() {
  @Override
  public void onAdLoaded() {
   Log.i("AD", "onAdLoaded");
  }

  @Override
  public void onAdFailedToLoad(int errorCode) {
   super.onAdFailedToLoad(errorCode);
   Log.i("AD", "onAdFailedToLoad >>" + errorCode);
  }

  @Override
  public void onAdOpened() {
   super.onAdOpened();
   Log.i("AD", "onAdOpened");
  }
  });
  showNoAdDialog();
 }
 }

 private void showNoAdDialog() {
 final View view = getLayoutInflater().inflate(R.layout.dialog_adfreeversion, null);
 Button btnClickHere = view.findViewById(R.id.btnClickHere);
 TextView remindMeLater = view.findViewById(R.id.remindMeLater);
 final AlertDialog.Builder builder = new AlertDialog.Builder(this);
 if (view.getParent() != null) {
  ViewGroup parent = (ViewGroup) view.getParent();
  parent.removeView(view);
 }
 builder.setView(view);
 // The dialog is not cancelable, so only remindMeLater dismisses it; btnClickHere opens the shop
 // and leaves the dialog up.
 builder.setCancelable(false);

 final AlertDialog dialog = builder.create();
 dialog.show();

 btnClickHere.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View v) {
  purchase();
  }
 });
 remindMeLater.setOnClickListener(new View.OnClickListener() {
  @Override
  public void onClick(View v) {
  dialog.dismiss();
  }
 });
 }

 @Override
 public void showInterstitial() {
 // Trace: with adCounter 0 and the ad loaded, it shows and the count becomes 1; the next call only
 // bumps it to 2; the third shows again. On an even count with no loaded ad, the count stays even,
 // a new load starts, and the next call retries.
 if (shouldShowAd() && mInterstitialAd != null) {
  // Only every other call tries to show the ad
  if (adCounter % 2 == 0) {
  if (mInterstitialAd.isLoaded()) {
   mInterstitialAd.show();
   adCounter++;
  } else {
   AppLogger.i("AD", "Ad is not loaded yet");
   AdRequest adRequest = new AdRequest.Builder().build();
   mInterstitialAd.loadAd(adRequest);
  }
  } else {
  adCounter++;
  }
 }
 }

 @Override
 public void purchase() {
 startActivityForResult(new Intent(this, ShopActivity.class), SHOP_REQ_CODE);
 }

}
