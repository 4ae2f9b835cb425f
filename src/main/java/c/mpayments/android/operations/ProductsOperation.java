/*
 * Builds and shows the purchase dialog for a service's wallet and mobile packages, and holds the
 * state that the sibling listener classes read and rewrite. run checks that at least one package
 * exists, builds the dialog in createProductsDialog and shows it. That method preselects the last
 * package of each list as the session price item and lays out an icon, a price question and a
 * charging note. It adds a wallet/mobile button pair when both lists are non-empty, and a dropdown
 * for each list holding more than one package. A dropdown tap opens a list from createWalletDialog
 * or createMobileDialog, whose item listeners rewrite the shared views and selections. onDestroy
 * dismisses every dialog still reachable and drops the text views.
 */
package c.mpayments.android.operations;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c.mpayments.android.operation.Operation;
import c.mpayments.android.operation.OperationContext;
import c.mpayments.android.dialog.AlertDialogBuilder;
import c.mpayments.android.dialog.ListDialog;
import c.mpayments.android.listener.PaymentSession;
import c.mpayments.android.listener.model.ProductPackage;
import mpayments.android.util.ArabicShaper;
import mpayments.android.util.Logger;
import mpayments.android.util.ResourceLoader;
import mpayments.android.util.TypefaceCache;
import mpayments.android.util.Utils;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Fields that are not private are package-private so the listener classes in this package can read
 * and rewrite the shared views, lists, selections and dialog references directly.
 */
public class ProductsOperation extends Operation
{

  public static final String TAG = "ShowProductsOperation";
  private static final String WALLET_LABEL = "Wallet";
  private static final String MOBILE_LABEL = "Mobile";
  /**
   * Set from the session context when the products dialog is built; createStateDrawable reads it,
   * so it must only be called once createProductsDialog has started.
   */
  Context dialogContext;
  /**
   * Loaded only on the pre-API-11 right-to-left path; on every other path it stays null, and
   * setTypeface with null keeps the default font.
   */
  Typeface typeface;
  /**
   * Price formatter built in the constructor; every price shown in the dialog, the dropdowns and
   * the package lists goes through it.
   */
  DecimalFormat amountFormat;
  Button mobileButton = null;
  /**
   * These text views are created in field initialisers, which run after the Operation super
   * constructor returns, so getSession() is already usable here.
   */
  TextView questionText = new TextView(getSession().getContext());
  private int selectedIndex = -1;
  /**
   * Set once run shows the main dialog; onResume re-shows the dialog only when it is true.
   */
  boolean dialogShown = false;
  boolean initialized = false;
  /**
   * Cleared whenever a package list dialog is cancelled or a row in it is chosen.
   */
  boolean dropdownOpen = false;
  /**
   * Dialogs are held through weak references, so every use must check get() for null first;
   * onDestroy does this before dismissing each one.
   */
  private WeakReference mainDialogRef = null;
  WeakReference walletDialogRef = null;
  WeakReference mobileDialogRef = null;
  WeakReference infoDialogRef = null;

  /**
   * Replaced in createProductsDialog by the lists from the service info. The item listeners index
   * these lists by row position.
   */
  List<ProductPackage> walletPackages = new ArrayList<ProductPackage>();
  List<ProductPackage> mobilePackages = new ArrayList<ProductPackage>();

  TextView chargingInfoText = new TextView(getSession().getContext());
  TextView walletDropdown = new TextView(getSession().getContext());
  TextView mobileDropdown = new TextView(getSession().getContext());

  /**
   * Current choice in each list: createProductsDialog defaults each to the last package, and the
   * item listeners overwrite it on every tap.
   */
  ProductPackage selectedWalletPackage = null;
  ProductPackage selectedMobilePackage = null;

  /**
   * Read from the right_to_left string resource in createProductsDialog; it also chooses the
   * mirrored dropdown backgrounds on newer platforms.
   */
  private boolean rightToLeft = false;
  Button walletButton = null;
  View.OnClickListener walletButtonListener = new WalletButtonClickListener(this);
  View.OnClickListener mobileButtonListener = new MobileButtonClickListener(this);
  /**
   * Cached platform API level; below 11, together with rightToLeft, it selects hand-shaped text
   * and the Rtl item listeners.
   */
  private int sdkVersion;

  public ProductsOperation(OperationContext callback,
      PaymentSession session)
  {
    super(callback, session);

    // Starts from the default locale's decimal symbols and overrides only the grouping separator
    // with the first character of currency_format_grouping_separator, so that resource must be
    // non-empty. With a pattern of #,##0.00 and a space separator, 1234.5 would format as 1 234.50
    // under an English locale.
    DecimalFormatSymbols symbols = ((DecimalFormat) NumberFormat.getInstance())
        .getDecimalFormatSymbols();
    symbols.setGroupingSeparator(
        ResourceLoader.getString(session.getContext(), "currency_format_grouping_separator")
            .charAt(0));
    this.amountFormat = new DecimalFormat(
        ResourceLoader.getString(session.getContext(), "currency_format"),
        symbols);
  }

  /**
   * Builds a pressed/not-pressed button background. StateListDrawable uses the first entry whose
   * state set matches, so the empty-set fallback is added last; placed earlier, it would shadow
   * the other two entries.
   */
  final StateListDrawable createStateDrawable(String normalName, String pressedName) {
    int[] pressedState = {android.R.attr.state_pressed};
    int[] notPressedState = {-android.R.attr.state_pressed};
    StateListDrawable drawable = new StateListDrawable();
    drawable.addState(notPressedState, ResourceLoader.getButtonDrawable(this.dialogContext, normalName, true));
    drawable.addState(pressedState, ResourceLoader.getButtonDrawable(this.dialogContext, pressedName, true));
    drawable.addState(new int[0], ResourceLoader.getButtonDrawable(this.dialogContext, normalName, false));
    return drawable;
  }

  /**
   * Builds the main purchase dialog and fills the shared fields the listeners use. The session
   * price item is preselected before the question and charging note are built, because both texts
   * are computed from it. The returned object is the AlertDialogBuilder itself, which is the
   * Dialog.
   */
  private Dialog createProductsDialog() {
    Context localContext = this.getSession().getContext();
    this.dialogContext = localContext;
    AlertDialogBuilder localAlertDialogBuilder = new AlertDialogBuilder(localContext);
    RelativeLayout headerLayout = new RelativeLayout(localContext);
    headerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    headerLayout
        .setPadding(0, Utils.dpToPx(localContext, 1.0F), 0, Utils.dpToPx(localContext, 1.0F));
    LinearLayout contentLayout = new LinearLayout(localContext);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    contentLayout.addView(headerLayout);
    // The item listeners map a tapped row straight to an index in these lists, so the lists must
    // not change while a list dialog is open.
    this.walletPackages = this.getSession().getServiceInfo().getWalletPackages();
    this.mobilePackages = this.getSession().getServiceInfo().getPackages();

    if ((this.walletPackages.size() > 0) && (this.mobilePackages.size() > 0))//both kinds: wallet/mobile switch on top
    {
      LinearLayout buttonBar = new LinearLayout(localContext);
      LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // Id 6 is the anchor the icon and question use for their BELOW rules; in the single-kind
      // layout no view has id 6, and RelativeLayout then skips those rules.
      buttonBar.setId(6);
      buttonBar.setLayoutParams(buttonBarParams);
      buttonBar.setOrientation(LinearLayout.HORIZONTAL);
      buttonBar.setPadding(0, Utils.dpToPx(localContext, 3.0F), 0,
          0);
      // Both buttons share these params with equal weight, so after their 10px base widths the
      // remaining width is split equally and each button takes half the bar.
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(10, ViewGroup.LayoutParams.MATCH_PARENT, 10.0F);
      //left button
      this.walletButton = new Button(localContext);
      this.walletButton.setLayoutParams(buttonParams);
      this.walletButton.setText(ResourceLoader.getString(this.getSession().getContext(), "wallet"));

      // Wallet starts with the inactive left background and mobile with the active right one,
      // which matches the wallet dropdown being hidden at the start.
      this.walletButton.setBackgroundDrawable(createStateDrawable("notactive_left", "press_left"));
      this.walletButton.setTextColor(Color.BLACK);
      this.walletButton.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
      this.walletButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
      this.walletButton.setId(198001509);
      this.walletButton.setOnClickListener(this.walletButtonListener);
      //right button
      this.mobileButton = new Button(localContext);
      this.mobileButton.setLayoutParams(buttonParams);
      this.mobileButton.setText(ResourceLoader.getString(this.getSession().getContext(), "mobile"));
      this.mobileButton.setBackgroundDrawable(createStateDrawable("active_right", "press_right"));
      this.mobileButton.setTextColor(Color.BLACK);
      this.mobileButton.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
      this.mobileButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
      this.mobileButton.setId(198001508);
      this.mobileButton.setOnClickListener(this.mobileButtonListener);
      //wallet dropdown
      walletDropdown.setVisibility(View.GONE);

      buttonBar.addView(this.walletButton);
      buttonBar.addView(this.mobileButton);
      headerLayout.addView(buttonBar);
    }
    else
    {//single kind: title from the request, the service name or the app name
      String title = this.getSession().getRequest().getTitleString();
      if (title == null) {
        if (this.getSession().getServiceInfo().getName() == null)
          title = ResourceLoader.getString(localContext, "app_name");
        else {
          title = this.getSession().getServiceInfo().getName();
        }
      }

      // Only the single-kind layout sets a dialog title; when both kinds exist, the button bar
      // sits at the top instead.
      localAlertDialogBuilder.setTitle(title);
    }
    ImageView icView = new ImageView(localContext);
    try
    {
      // Any value other than true, ignoring case, means left to right; if the lookup throws, the
      // exception is logged and left to right is used.
      this.rightToLeft = "true".equalsIgnoreCase(ResourceLoader.getString(localContext, "right_to_left"));
    } catch (Exception e) {
      Logger.info("There is no right_to_left string in resources. Set false.", "ShowProductsOperation");
      Logger.error(e.getMessage(), "ShowProductsOperation");
      this.rightToLeft = false;
    }
    this.sdkVersion = Build.VERSION.SDK_INT;
    RelativeLayout.LayoutParams questionParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//params for question
    // Each list defaults to its last package, and the mobile default is applied second. For
    // example, wallet [w1, w2] and mobile [m1, m2, m3] give w2 and m3 as the selections and m3 as
    // the session price item, matching the initially active mobile button.
    if(walletPackages.size()>0){
      selectedWalletPackage=this.getSession().getServiceInfo().getWalletPackages()
          .get(this.getSession().getServiceInfo().getWalletPackages().size() - 1);
      this.getSession().setPriceItem(selectedWalletPackage);
    }
    if(mobilePackages.size()>0){
      selectedMobilePackage=this.getSession().getServiceInfo().getPackages()
          .get(this.getSession().getServiceInfo().getPackages().size() - 1);
      this.getSession().setPriceItem(selectedMobilePackage);
    }
    // The typeface is handed to ArabicShaper and kept in this.typeface, which the Rtl item
    // listeners reuse, so it is loaded before any text here is shaped.
    if ((this.sdkVersion < 11) && (this.rightToLeft)){
      //old platforms: Arabic text is shaped and right-aligned by hand
      this.typeface = TypefaceCache.getTypeface(localContext, "DroidSansArabic.ttf");
      ArabicShaper.setTypeface(this.typeface);
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//params for ic
      iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
      iconParams.addRule(RelativeLayout.BELOW, 6);
      iconParams.setMargins(Utils.dpToPx(localContext, 10.0F),
          Utils.dpToPx(localContext, 10.0F), 0, 0);
      icView.setLayoutParams(iconParams);
      // Ids 4, 1 and 3 (icon, question, charging note) are the anchors that the later layout rules
      // refer to.
      icView.setId(4);
      icView.setImageDrawable(ResourceLoader.getDrawable(localContext, "centili"));

      // The question is stretched between the parent's left edge and the icon, top-aligned with
      // the icon, and its right gravity keeps the text against the icon.
      questionParams.addRule(RelativeLayout.ALIGN_TOP, 4);
      questionParams.addRule(RelativeLayout.LEFT_OF, 4);
      questionParams.addRule(RelativeLayout.BELOW, 6);
      questionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

      this.questionText.setLayoutParams(questionParams);
      this.questionText.setTypeface(this.typeface);
      this.questionText.setId(1);
      this.questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
      this.questionText.setGravity(Gravity.RIGHT);
      this.questionText.setTextColor(Color.BLACK);
      this.questionText.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
      // The template receives the formatted price and then the currency of the price item chosen
      // just above; the result is shaped afterwards.
      this.questionText.setText(ArabicShaper.shapeArabic(String.format(
          ResourceLoader.getString(localContext, "pay_question"),new Object[] { this.amountFormat
              .format(this.getSession().getPriceItem().getPrice()),
              this.getSession().getPriceItem().getCurrency() })));

      RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // The charging note sits under the question and spans from the parent's left edge to the
      // question's right edge.
      infoParams.addRule(RelativeLayout.BELOW, 1);
      infoParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
      infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

      this.chargingInfoText.setTypeface(this.typeface);
      this.chargingInfoText.setLayoutParams(infoParams);
      this.chargingInfoText.setId(3);
      this.chargingInfoText.setGravity(Gravity.RIGHT);
      this.chargingInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
      this.chargingInfoText.setTextColor(Color.BLACK);
      this.chargingInfoText.setShadowLayer(1.0F, 0.0F, 1.0F, -1);

      // The wording depends on the price item's type compared ignoring case; a mobile package or
      // any other non-wallet type gets the billing text.
      if (this.getSession().getPriceItem().getType().equalsIgnoreCase("wallet"))
        this.chargingInfoText.setText(ArabicShaper.shapeArabic(ResourceLoader.getString(
            this.getSession().getContext(), "payment_bill_charging_info_wallet")));
      else {
        this.chargingInfoText.setText(ArabicShaper.shapeArabic(ResourceLoader.getString(
            this.getSession().getContext(), "payment_bill_charging_info")));
      }

    }else{
      // Setup for newer platforms or left-to-right layouts: horizontal placement is added further
      // down by the rightToLeft switch, which mirrors the layout rules instead of shaping text.
      RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//params for ic
      // These margins give 10dp at the right and top, which suits the icon on the left; the
      // right-to-left case replaces them with 10dp at the left and top.
      iconParams.setMargins(0, Utils.dpToPx(localContext, 10.0F),
          Utils.dpToPx(localContext, 10.0F), 0);
      icView.setLayoutParams(iconParams);
      icView.setId(4);

      iconParams.addRule(RelativeLayout.BELOW, 6);

      icView.setImageDrawable(ResourceLoader.getDrawable(localContext, "centili"));

      questionParams.addRule(RelativeLayout.BELOW, 6);//question params
      questionText.setLayoutParams(questionParams);
      questionText.setId(1);
      questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
      questionText.setTextColor(Color.BLACK);
      questionText.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
      questionText.setText(String.format(
          ResourceLoader.getString(localContext, "pay_question"),new Object[] { this.amountFormat
              .format(this.getSession().getPriceItem().getPrice()),
              this.getSession().getPriceItem().getCurrency() }));

      RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      infoParams.addRule(RelativeLayout.BELOW, 1);

      // typeface is loaded only in the hand-shaped branch, so here it is null and the default font
      // stays.
      this.chargingInfoText.setTypeface(typeface);
      chargingInfoText.setLayoutParams(infoParams);
      chargingInfoText.setId(3);
      chargingInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
      chargingInfoText.setTextColor(Color.BLACK);
      chargingInfoText.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
      if (getSession().getPriceItem().getType().equalsIgnoreCase("wallet"))
        this.chargingInfoText.setText(ResourceLoader.getString(
            this.getSession().getContext(), "payment_bill_charging_info_wallet"));
      else
        this.chargingInfoText.setText(ResourceLoader.getString(
            this.getSession().getContext(), "payment_bill_charging_info"));

      if (this.rightToLeft) {
        //ic on the right, texts to its left
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams.setMargins(Utils.dpToPx(localContext, 10.0F),
            Utils.dpToPx(localContext, 10.0F), 0, 0);
        // The question spans from the parent's left edge to the icon, and the note covers the same
        // horizontal range through its ALIGN_RIGHT to the question.
        questionParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        infoParams.addRule(RelativeLayout.ALIGN_RIGHT, 1);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        questionParams.addRule(RelativeLayout.LEFT_OF, 4);
      } else {
        //ic on the left, texts to its right
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Mirror image of the branch above: the question runs from the icon to the parent's right
        // edge, and the note is aligned with the question's left edge.
        questionParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        infoParams.addRule(RelativeLayout.ALIGN_LEFT, 1);
        infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        questionParams.addRule(RelativeLayout.RIGHT_OF, 4);
      }
    }

    // A dropdown is offered only when a list has two or more packages; with exactly one package,
    // the preselected one is used without a choice.
    if (getSession().getServiceInfo().getWalletPackages().size() > 1) {
      int[] localPressedState = { android.R.attr.state_pressed };
      int[] localNotPressedState = { -android.R.attr.state_pressed };
      StateListDrawable localStateListDrawable = new StateListDrawable();
      // The rtl background images are chosen for any right-to-left layout, not only the
      // hand-shaped pre-API-11 one.
      if (!this.rightToLeft) {
        localStateListDrawable.addState(localNotPressedState,
            ResourceLoader.getDrawable(localContext, "dropdown"));
        localStateListDrawable.addState(localPressedState,
            ResourceLoader.getDrawable(localContext, "dropdown_pressed"));
        localStateListDrawable.addState(new int[0],
            ResourceLoader.getDrawable(localContext, "dropdown"));
      } else {
        localStateListDrawable.addState(localNotPressedState,
            ResourceLoader.getDrawable(localContext, "dropdown_rtl"));
        localStateListDrawable.addState(localPressedState,
            ResourceLoader.getDrawable(localContext, "dropdown_pressed_rtl"));
        localStateListDrawable.addState(new int[0],
            ResourceLoader.getDrawable(localContext, "dropdown_rtl"));
      }
      // The label shows the preselected package through purchase_dropdown_item with quantity,
      // name, formatted price and currency in that order; the item listeners rewrite it with the
      // same template and arguments.
      if ((this.sdkVersion < 11) && (this.rightToLeft)) {
        this.walletDropdown.setTypeface(this.typeface);
        this.walletDropdown.setGravity(Gravity.RIGHT);
        this.walletDropdown.setText(ArabicShaper.shapeArabic(
            String.format(ResourceLoader.getString(localContext,
                "purchase_dropdown_item"), new Object[] {
                this.selectedWalletPackage.getQuantity().toString(),
                this.selectedWalletPackage.getName(),
                this.amountFormat.format(this.selectedWalletPackage
                    .getPrice()), this.selectedWalletPackage.getCurrency() })));
      } else {
        this.walletDropdown.setGravity(Gravity.CENTER_VERTICAL);
        this.walletDropdown.setText(String.format(
            ResourceLoader.getString(localContext, "purchase_dropdown_item"),
            new Object[] { this.selectedWalletPackage.getQuantity().toString(),
                this.selectedWalletPackage.getName(), this.amountFormat
                .format(this.selectedWalletPackage.getPrice()),
                this.selectedWalletPackage.getCurrency() }));
      }

      LinearLayout.LayoutParams dropdownParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dropdownParams.setMargins(0, Utils.dpToPx(localContext, 15.0F),
          0, Utils.dpToPx(localContext, 5.0F));
      this.walletDropdown.setBackgroundDrawable(localStateListDrawable);
      this.walletDropdown.setLayoutParams(dropdownParams);
      this.walletDropdown.setId(2);
      this.walletDropdown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
      this.walletDropdown.setTextColor(Color.BLACK);
      this.walletDropdown.setSingleLine(true);
      // A single line with marquee truncation keeps long package labels to one row.
      this.walletDropdown.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      this.walletDropdown.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
      // Each tap on this dropdown builds a new wallet list dialog rather than reusing an earlier
      // one.
      this.walletDropdown.setOnClickListener(new WalletDropdownClickListener(this));
      // Dropdowns go in the vertical content layout below the header, wallet before mobile; when
      // both kinds exist, the wallet one starts hidden.
      contentLayout.addView(this.walletDropdown);
    }
    // Same construction as the wallet dropdown, for the mobile list; it is never hidden here, so
    // with both kinds present it is the dropdown shown first.
    if(getSession().getServiceInfo().getPackages().size() > 1) {
      int[] localPressedState = { android.R.attr.state_pressed };
      int[] localNotPressedState = { -android.R.attr.state_pressed };
      StateListDrawable localStateListDrawable = new StateListDrawable();
      if (!this.rightToLeft) {
        localStateListDrawable.addState(localNotPressedState,
            ResourceLoader.getDrawable(localContext, "dropdown"));
        localStateListDrawable.addState(localPressedState,
            ResourceLoader.getDrawable(localContext, "dropdown_pressed"));
        localStateListDrawable.addState(new int[0],
            ResourceLoader.getDrawable(localContext, "dropdown"));
      } else {
        localStateListDrawable.addState(localNotPressedState,
            ResourceLoader.getDrawable(localContext, "dropdown_rtl"));
        localStateListDrawable.addState(localPressedState,
            ResourceLoader.getDrawable(localContext, "dropdown_pressed_rtl"));
        localStateListDrawable.addState(new int[0],
            ResourceLoader.getDrawable(localContext, "dropdown_rtl"));
      }
      if ((this.sdkVersion < 11) && (this.rightToLeft)) {
        this.mobileDropdown.setTypeface(this.typeface);
        this.mobileDropdown.setGravity(Gravity.RIGHT);
        this.mobileDropdown.setText(ArabicShaper.shapeArabic(
            String.format(ResourceLoader.getString(localContext,
                "purchase_dropdown_item"), new Object[] {
                this.selectedMobilePackage.getQuantity().toString(),
                this.selectedMobilePackage.getName(),
                this.amountFormat.format(this.selectedMobilePackage.getPrice()),
                this.selectedMobilePackage.getCurrency() })));
      } else {
        this.mobileDropdown.setGravity(Gravity.CENTER_VERTICAL);
        this.mobileDropdown.setText(String.format(
            ResourceLoader.getString(localContext, "purchase_dropdown_item"),
            new Object[] { this.selectedMobilePackage.getQuantity().toString(),
                this.selectedMobilePackage.getName(), this.amountFormat
                .format(this.selectedMobilePackage.getPrice()),
                this.selectedMobilePackage.getCurrency() }));
      }

      LinearLayout.LayoutParams dropdownParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      dropdownParams.setMargins(0, Utils.dpToPx(localContext, 15.0F),
          0, Utils.dpToPx(localContext, 5.0F));
      this.mobileDropdown.setBackgroundDrawable(localStateListDrawable);
      this.mobileDropdown.setLayoutParams(dropdownParams);
      this.mobileDropdown.setId(2);
      this.mobileDropdown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);
      this.mobileDropdown.setTextColor(Color.BLACK);
      this.mobileDropdown.setSingleLine(true);
      this.mobileDropdown.setEllipsize(TextUtils.TruncateAt.MARQUEE);
      this.mobileDropdown.setShadowLayer(1.0F, 0.0F, 1.0F, -1);
      this.mobileDropdown.setOnClickListener(new MobileDropdownClickListener(this));
      contentLayout.addView(this.mobileDropdown);

    }

    localAlertDialogBuilder.setContent(contentLayout);
    localAlertDialogBuilder.setPositiveButton(
        ResourceLoader.getString(localContext, "pay"),
        new PayConfirmClickListener(this, localAlertDialogBuilder));

    localAlertDialogBuilder.setNegativeButton(
        ResourceLoader.getString(localContext, "cancel"),
        new ProductsCancelClickListener(this, localAlertDialogBuilder));

    // The Info button appears only when the request carries non-empty info text, the same text
    // createInfoDialog shows as its message.
    if (!TextUtils.isEmpty(this.getSession().getRequest().getInfo())) {
      localAlertDialogBuilder.setNeutralButton(
          ResourceLoader.getString(localContext, "info"),
          new InfoClickListener(this));
    }
    // Cancelling the dialog itself, as opposed to pressing the Cancel button, is routed to a
    // separate listener.
    localAlertDialogBuilder.setOnCancelListener(new ProductsDialogCancelListener(
        this));

    // Only the charging note text present now is turned into links; text set later by the item
    // listeners stays plain.
    Linkify.addLinks(this.chargingInfoText, Linkify.ALL);

    // The header's children are attached last, once their layout rules are final; any button bar
    // was added earlier, so it stays the first child.
    headerLayout.addView(icView);
    headerLayout.addView(this.questionText);
    headerLayout.addView(this.chargingInfoText);

    return localAlertDialogBuilder;
  }

  /**
   * Builds, but does not show, a message dialog that holds the request's info text and only a
   * Cancel button.
   */
  final Dialog createInfoDialog()
  {
    AlertDialogBuilder dialog = new AlertDialogBuilder(this.getSession().getContext());
    dialog.setMessage(this.getSession().getRequest().getInfo());
    dialog.setNegativeButton(ResourceLoader.getString(this.getSession().getContext(), "cancel"),
        new InfoCancelClickListener(this, dialog));

    dialog.setOnCancelListener(new InfoDialogCancelListener(this));

    return dialog;
  }

  /**
   * Builds a new list dialog with one row per wallet package, formatted with the dropdown label
   * template and kept in list order. Row position therefore equals the index into walletPackages
   * that the item listeners use. The caller shows it.
   */
  final ListDialog createWalletDialog() {
    ListDialog dialog = new ListDialog(this.getSession().getContext());
    List<String> items = new ArrayList<String>();
    Iterator<ProductPackage> iterator;
    ProductPackage product;
    if ((this.sdkVersion < 11) && (this.rightToLeft)) {
      for (iterator = this.walletPackages.iterator(); iterator.hasNext();) {
        product = iterator.next();
        items.add(
            ArabicShaper.shapeArabic(String.format(
                ResourceLoader.getString(this.getSession().getContext(),
                    "purchase_dropdown_item"), new Object[] {
                    product.getQuantity().toString(), product.getName(),
                    this.amountFormat.format(product.getPrice()),
                    product.getCurrency() })));
      }

    }
    else {
      for (iterator = this.walletPackages.iterator(); iterator.hasNext();) {
        product = iterator.next();
        items.add(String.format(
            ResourceLoader.getString(this.getSession().getContext(),
                "purchase_dropdown_item"), new Object[] {
                product.getQuantity().toString(), product.getName(),
                this.amountFormat.format(product.getPrice()),
                product.getCurrency() }));
      }

    }

    // The listener choice repeats the row-format test, so labels written back after a tap are
    // shaped exactly when the rows were.
    if ((this.sdkVersion < 11) && (this.rightToLeft)) {
      dialog.setItems(items, new WalletItemRtlClickListener(this));
    } else {
      dialog.setItems(items, new WalletItemClickListener(this));
    }
    dialog.setOnCancelListener(new WalletDialogCancelListener(this));

    return dialog;
  }

  /**
   * Mobile counterpart of createWalletDialog: rows come from mobilePackages in order, and each tap
   * goes to a listener that indexes mobilePackages by the tapped position.
   */
  final ListDialog createMobileDialog() {
    ListDialog dialog = new ListDialog(this.getSession().getContext());
    List<String> items = new ArrayList<String>();
    Iterator<ProductPackage> iterator;
    ProductPackage product;
    if ((this.sdkVersion < 11) && (this.rightToLeft))
      for (iterator = this.mobilePackages.iterator(); iterator.hasNext();) {
        product = iterator.next();
        items.add(
            ArabicShaper.shapeArabic(String.format(
                ResourceLoader.getString(this.getSession().getContext(),
                    "purchase_dropdown_item"), new Object[] {
                    product.getQuantity().toString(), product.getName(),
                    this.amountFormat.format(product.getPrice()),
                    product.getCurrency() })));
      }
    else {for (iterator = this.mobilePackages.iterator(); iterator.hasNext();) {
      product = iterator.next();
      items.add(String.format(
          ResourceLoader.getString(this.getSession().getContext(),
              "purchase_dropdown_item"), new Object[] {
              product.getQuantity().toString(), product.getName(),
              this.amountFormat.format(product.getPrice()),
              product.getCurrency() }));
    }

    }
    if ((this.sdkVersion < 11) && (this.rightToLeft)) {
      dialog.setItems(items, new MobileItemRtlClickListener(this));
    }
    else {
      dialog.setItems(items, new MobileItemClickListener(this));
    }
    dialog.setOnCancelListener(new MobileDialogCancelListener(this));

    return dialog;
  }

  @Override
  public void onStop()
  {
  }

  /**
   * Dismisses whichever list, main and info dialogs are still reachable, then clears and nulls
   * each reference so that a later call skips it. The text views are nulled last, after every
   * dialog that writes to them has been dismissed.
   */
  @Override
  public void onDestroy()
  {
    Logger.info("Destroying.", "ShowProductsOperation");

    if ((this.mobileDialogRef != null) && (this.mobileDialogRef.get() != null)) {
      ((ListDialog)this.mobileDialogRef.get()).dismiss();
      this.mobileDialogRef.clear();
      this.mobileDialogRef = null;
    }

    if ((this.walletDialogRef != null) && (this.walletDialogRef.get() != null)) {
      ((ListDialog)this.walletDialogRef.get()).dismiss();
      this.walletDialogRef.clear();
      this.walletDialogRef = null;
    }

    if ((this.mainDialogRef != null) && (this.mainDialogRef.get() != null)) {
      ((Dialog)this.mainDialogRef.get()).dismiss();
      this.mainDialogRef.clear();
      this.mainDialogRef = null;
    }

    if ((this.infoDialogRef != null) && (this.infoDialogRef.get() != null)) {
      ((Dialog)this.infoDialogRef.get()).dismiss();
      this.infoDialogRef.clear();
      this.infoDialogRef = null;
    }
    this.questionText = null;
    this.walletDropdown = null;
    this.mobileDropdown = null;
  }

  @Override
  public void onPause()
  {
    Logger.info("Pausing", "ShowProductsOperation");
  }

  @Override
  public void onResume()
  {
    Logger.info("Resuming", "ShowProductsOperation");
    // dialogShown keeps this from running before run has shown the dialog; hiding and then showing
    // brings the existing main dialog back up on resume.
    if ((this.dialogShown) && (this.mainDialogRef != null)) {
      ((Dialog)this.mainDialogRef.get()).hide();
      ((Dialog)this.mainDialogRef.get()).show();
    }
  }

  @Override
  public void onRecreate()
  {
    Logger.info("Recreating.", "ShowProductsOperation");
  }

  public int getSelectedIndex() {
    return this.selectedIndex;
  }

  /**
   * Builds and shows the dialog only when service info exists and the two lists together hold at
   * least one package; otherwise it only logs. For example, 0 wallet and 2 mobile packages sum to
   * 2, so the dialog opens without the wallet/mobile buttons.
   */
  @Override
  public void run() {
    Logger.info("Starting operation ...", "ShowProductsOperation");
    if ((this.getSession().getServiceInfo() != null)
        && (this.getSession().getServiceInfo().getWalletPackages().size()
            + this.getSession().getServiceInfo().getPackages().size() > 0))
    {
      // The reference and dialogShown are set before show, so both are in place by the time
      // onResume or onDestroy run.
      this.mainDialogRef = new WeakReference(createProductsDialog());
      this.dialogShown = true;
      ((Dialog)this.mainDialogRef.get()).show();
    }
    else
    {
      Logger.info("Imposible state. There is no mobile nor wallet packages", "ShowProductsOperation");
    }
  }
}
