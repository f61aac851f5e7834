/*
 * Bridge handlers registered under the truck business name. They provide truck type and length
 * options, the file-server address, poster sharing and a phone-book contact list checked against
 * the user-center service. shareWechat shows a loading dialog, requests share info and hides the
 * dialog from the network and share callbacks. authorizeAndGetFilterContacts asks for the contacts
 * permission, reads and trims the phone book, sends the numbers in one batch request and answers
 * with matched drivers grouped by letter. The loading dialog field is the only state shared
 * between calls.
 */
package com.solnorix.phantom.plugin.ymm.verify;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.mb.lib.network.core.BizCallback;
import com.mb.lib.network.core.Call;
import com.mb.lib.network.error.ErrorInfo;
import com.mb.lib.network.response.IGsonBean;
import com.solnorix.utils.UI_Utils;
import com.fentadex.ymm.widget.loading.YmmLoadingDialog;
import com.lorvonix.biz.share.callback.ShareResultCallback;
import com.lorvonix.biz.verify.datasource.impl.api.UcApi;
import com.lorvonix.biz.verify.impl.api.UserCenterApi;
import com.lorvonix.biz.verify.impl.truck.CharacterParser;
import com.lorvonix.biz.verify.impl.truck.CheckVerifyInfoBatchParam;
import com.lorvonix.biz.verify.impl.truck.CheckVerifyListResult;
import com.lorvonix.biz.verify.impl.truck.Contact;
import com.lorvonix.biz.verify.impl.truck.FamiliarShareResponse;
import com.lorvonix.biz.verify.impl.truck.MobileDriverInfoDTO;
import com.lorvonix.biz.verify.impl.truck.PinyinComparator;
import com.lorvonix.biz.verify.impl.truck.ShareHelper;
import com.lorvonix.biz.verify.impl.truck.ShareInfoRequest;
import com.lorvonix.biz.verify.impl.truck.TruckTypeLength;
import com.lorvonix.lib.bridge_core.BridgeBusiness;
import com.lorvonix.lib.bridge_core.BridgeData;
import com.lorvonix.lib.bridge_core.BridgeDataCallback;
import com.lorvonix.lib.bridge_core.BridgeMethod;
import com.lorvonix.lib.commonbusiness.ymmbase.util.CollectionUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.StringUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.config.UrlConfig;
import com.lorvonix.lib.permission.MbPermission;
import com.lorvonix.lib.permission.PermissionItem;
import com.lorvonix.lib.permission.RequestResult;
import com.lorvonix.lib.permission.helper.HintFormatter;
import com.lorvonix.lib.picker.truck_length_type.metadata.ConfigOptionBean;
import com.lorvonix.lib.picker.truck_length_type.metadata.DynamicConfigDataSource;
import com.lorvonix.lib.plugin.service.IPluginController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@BridgeBusiness("truck")
public class TruckBridgeModule {

    /**
     * One dialog shared by showLoading and hideLoading. hideLoading sets it back to null, so the
     * next show builds a new dialog with the context passed at that time.
     */
    private YmmLoadingDialog loadingDialog;

    @BridgeMethod
    public BridgeData<String> getPicureWebUrl() {
        String fileServer = UrlConfig.getCurrent().getFileUrl();
        return new BridgeData<>(fileServer);
    }

    /**
     * Answers synchronously: the callback fires on the calling thread before this method returns.
     */
    @BridgeMethod
    public void getFilterTypeAndLength(BridgeDataCallback callback) {
        List<ConfigOptionBean> aailyTruckLengthList = DynamicConfigDataSource.getInstance().getCarLengthList();
        List<ConfigOptionBean> availyTruckTypeList = DynamicConfigDataSource.getInstance().getCarTypeList();
        List<TruckTypeLength.TruckType> typeList = new ArrayList<>();
        // The 不限 (no limit) entry, with option value -1, always comes first, ahead of every
        // configured truck type.
        TruckTypeLength.TruckType truckType = new TruckTypeLength.TruckType("不限", "-1");
        typeList.add(truckType);
        for (ConfigOptionBean configOptionBean : availyTruckTypeList) {
            TruckTypeLength.TruckType typeAndLength =
                    new TruckTypeLength.TruckType(configOptionBean.getOptionName(), configOptionBean.getOptionValue());
            typeList.add(typeAndLength);
        }

        List<String> lengthList = new ArrayList<>();
        lengthList.add("不限");
        // Lengths carry only the option name plus the 米 suffix, so an option named 4.2 becomes
        // 4.2米 and its option value is dropped.
        for (ConfigOptionBean dataDictionariesDTO : aailyTruckLengthList) {
            lengthList.add(dataDictionariesDTO.getOptionName() + "米");
        }

        TruckTypeLength truckTypeLength = new TruckTypeLength();
        truckTypeLength.typeArr = typeList;
        truckTypeLength.lengthArr = lengthList;

        callback.onResponse(new BridgeData<>(truckTypeLength));
    }

    @BridgeMethod
    public void shareWechat(Activity activity, ShareScene scene, BridgeDataCallback callback) {
        // The activity is converted to the plugin's own context. showLoading shows a dialog only
        // if that converted context is an Activity that is not finishing.
        showLoading(((IPluginController)ApiManager.getImpl(IPluginController.class))
                .host2PluginContext(activity, "com.solnorix.phantom.plugin.ymm.verify"), false);
        final int scene1;
        // Scene 0 maps to share channel 2; any other scene, or a null scene object, maps to 4. The
        // same value goes into the request and into the later share call.
        if (scene != null && scene.scene == 0) {
            scene1 = 2;
        } else {
            scene1 = 4;
        }
        ShareInfoRequest request = new ShareInfoRequest();
        request.setShareSource(1);
        request.setShareChannel(scene1);
        UserCenterApi userCenterApi = UcApi.getNetwork().getService(UserCenterApi.class);
        userCenterApi.getShareInfo(request)
                .enqueue(new BizCallback<FamiliarShareResponse>(this) {
                    @Override
                    public void onBizSuccess(FamiliarShareResponse response) {
                        handleShareInfo(response);
                    }

                    @Override
                    public void onError(Call<FamiliarShareResponse> call, ErrorInfo errorInfo) {
                        // Both error and completion dismiss the dialog; repeated hideLoading calls
                        // are harmless because it checks for null.
                        hideLoading();
                    }

                    @Override
                    public void onComplete(Call<FamiliarShareResponse> call) {
                        hideLoading();
                    }

                    public void handleShareInfo(FamiliarShareResponse response) {
                        // Sharing starts only when the response holds a share object with a
                        // non-empty poster URL; otherwise nothing further happens here.
                        if (response != null && response.getShare() != null && !TextUtils.isEmpty(response.getShare().getPosterUrl())) {
                            ShareHelper.getInstance().share(activity, response.getShare().getPosterUrl(), scene1, new ShareResultCallback() {
                                @Override
                                public void onShareFinish() {
                                    hideLoading();
                                }

                                @Override
                                public void onShareFail() {
                                    hideLoading();
                                }
                            });
                        }
                    }
                });
    }

    @BridgeMethod
    public void authorizeAndGetFilterContacts(Context context, BridgeDataCallback callback) {
        // When the formatted READ_CONTACTS hint is non-empty, it replaces the built-in rationale
        // text.
        String hint = HintFormatter.getHint(Manifest.permission.READ_CONTACTS, null);
        // 申请权限
        MbPermission.with(context == null ? ContextUtil.get() : context)
                .rationale(TextUtils.isEmpty(hint) ? "为便于您从通讯录中选择联系人以用于添加紧急联系人、快速填写联系人等功能，APP需申请通讯录权限。" : hint)
                .requestWithTopHint(new RequestResult() {
                            @Override
                            public void onGranted(List<String> list) {
                                Thread.currentThread().getName();
                                // A null context falls back to ContextUtil.get(), both here and
                                // when the permission request is built.
                                initContactList(context == null ? ContextUtil.get() : context, callback);
                            }

                            @Override
                            public void onDenied(List<String> otherDeniedPermissionResList, List<String> deniedPermissionResList) {
                                // A denial answers with an empty map and isAuthorized false, so
                                // the caller can tell a refusal apart from an authorized but empty
                                // result.
                                callback.onResponse(new BridgeData<>(new ContactDatasource(new HashMap<String, List<MobileDriverInfoDTO>>(), false)));
                            }
                        }, new PermissionItem[]{new PermissionItem(Manifest.permission.READ_CONTACTS, null)}
                );
    }

    /**
     * Reads the phone book, keeps at most 2000 entries, sends their numbers to checkVerifyList and
     * reports the matched drivers grouped by sort key. The bridge callback is answered from the
     * empty branch, from the error handler or from handleCheckResult.
     */
    private void initContactList(Context context, BridgeDataCallback callback) {
        final List<Contact> contactList = getMobileTelephoneDtos(getContacts(context));
        if (CollectionUtil.isNotEmpty(contactList)) {
            List<Long> telephoneList = new ArrayList<>();
            for (Contact contact : contactList) {
                try {
                    // Numbers that Long.parseLong rejects are skipped, so the request can hold
                    // fewer numbers than contactList.
                    telephoneList.add(Long.parseLong(contact.getPhoneNum()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            UserCenterApi userCenterApi = UcApi.getNetwork().getService(UserCenterApi.class);
            CheckVerifyInfoBatchParam param = new CheckVerifyInfoBatchParam(telephoneList);
            userCenterApi.checkVerifyList(param).enqueue(new BizCallback<CheckVerifyListResult>(this) {
                @Override
                public void onBizSuccess(CheckVerifyListResult result) {
                    handleCheckResult(result);
                }

                @Override
                public void onError(Call<CheckVerifyListResult> call, ErrorInfo errorInfo) {
                    // A network error answers with code 4 and a message instead of a contact map.
                    callback.onResponse(new BridgeData<>(4, "Ineternet Error."));
                }

                public void handleCheckResult(CheckVerifyListResult result) {
                    List<MobileDriverInfoDTO> mobileDriverInfoDTOS = new ArrayList<>();
                    if (result != null) {
                        List<Long> result1 = result.getTelephoneList();
                        List<MobileDriverInfoDTO> infoDTOList = result.getDrivers();
                        // Pairing is by index: the i-th returned telephone goes with the i-th
                        // driver. If the telephone list is longer than the driver list, or either
                        // list is empty, nothing is matched and an empty map is sent. Example:
                        // telephones [A, B] with drivers [d0, d1, d2] pairs A with d0 and B with
                        // d1, and d2 is left unused.
                        if (CollectionUtil.isNotEmpty(result1) &&
                                CollectionUtil.isNotEmpty(infoDTOList) &&
                                result1.size() <= infoDTOList.size()) {
                            for (int i = 0; i < result1.size(); i++) {
                                Long telephone = result1.get(i);
                                for (Contact contact : contactList) {
                                    // The Long is compared, as its decimal string, with each
                                    // contact's normalized number. The first equal contact
                                    // supplies the name, sort key and number, and the break skips
                                    // any later duplicates.
                                    if (String.valueOf(telephone).equals(contact.getPhoneNum())) {
                                        MobileDriverInfoDTO mobileDriverInfoDTO = infoDTOList.get(i);
                                        mobileDriverInfoDTO.setDriverName(contact.getName());
                                        mobileDriverInfoDTO.setName(contact.getName());
                                        mobileDriverInfoDTO.setTelephone(telephone);
                                        mobileDriverInfoDTO.setSortKey(contact.getSortKey());
                                        mobileDriverInfoDTOS.add(mobileDriverInfoDTO);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                    Map<String, List<MobileDriverInfoDTO>> datasource = new HashMap<>();
                    if (CollectionUtil.isNotEmpty(mobileDriverInfoDTOS)) {
                        // Sorting before grouping keeps each per-letter list in PinyinComparator
                        // order; the HashMap itself keeps no key order.
                        Collections.sort(mobileDriverInfoDTOS, new PinyinComparator());
                        for (MobileDriverInfoDTO item : mobileDriverInfoDTOS) {
                            if (datasource.containsKey(item.getSortKey())) {
                                datasource.get(item.getSortKey()).add(item);
                            } else {
                                List<MobileDriverInfoDTO> curDatasource = new ArrayList<>();
                                curDatasource.add(item);
                                datasource.put(item.getSortKey(), curDatasource);
                            }
                        }
                    }
                    // isAuthorized is true here even when no contact matched.
                    callback.onResponse(new BridgeData<>(new ContactDatasource(datasource, true)));
                }
            });
        } else {
            // An empty phone book also reports isAuthorized true with an empty map, and no network
            // request is made.
            callback.onResponse(new BridgeData<>(new ContactDatasource(new HashMap<String, List<MobileDriverInfoDTO>>(), true)));
        }
    }

    /**
     * Returns null for empty input. Otherwise it walks from the end of the list and takes at most
     * 2000 entries, so the result is in reverse order. Example: 2500 contacts give entries 2499
     * down to 500, and entries 0 to 499 are dropped.
     */
    private List<Contact> getMobileTelephoneDtos(List<Contact> contactList) {
        if (CollectionUtil.isEmpty(contactList)) {
            return null;
        }
        List<Contact> result = new ArrayList<>();
        final int max = 2000;//最大只支持2000
        int cnt = 0;
        for (int i = contactList.size() - 1; i >= 0 && cnt < max; i--) {
            result.add(contactList.get(i));
            cnt++;
        }
        return result;
    }

    private List<Contact> getContacts(Context context) {
        List<Contact> contacts = new ArrayList<>();
        Cursor cursor = null;
        // Queries phone data rows, so a contact with several numbers yields one row per number;
        // rows are ordered by the primary sort key.
        final Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        final String[] projection = {ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.SORT_KEY_PRIMARY,
                ContactsContract.CommonDataKinds.Phone.DATA1};

        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, ContactsContract.Contacts.SORT_KEY_PRIMARY);
            if (cursor == null || !cursor.moveToFirst()) {
                return contacts;
            }
            do {
                String name = cursor.getString(0);
                // Column 1 is the raw primary sort key, which getSortKey reduces to one letter or
                // #.
                String sortKey = getSortKey(cursor.getString(1));
                String num = cursor.getString(2);
                if (name != null && sortKey != null && num != null) {
                    Contact contact = new Contact();
                    contact.setName(name);
                    contact.setSortKey(sortKey);
                    // Spaces, hyphens and +86 are removed before validation, so +86 138-1234-5678
                    // becomes 13812345678.
                    num = num.replace(" ", "").replace("-", "").replace("+86", "").trim();
                    if (StringUtil.checkPhone(num)) {
                        contact.setPhoneNum(num);
                        // List.contains relies on Contact.equals and scans every contact gathered
                        // so far.
                        if (!contacts.contains(contact)) {
                            contacts.add(contact);
                        }
                    } else {
                        continue;
                    }
                    StringBuilder info = new StringBuilder("Contact,")
                            .append("name=").append(contact.getName())
                            .append(",phone=").append(contact.getPhoneNum())
                            .append(",sortKey=").append(contact.getSortKey())
                            .append(",").append(contact.getDriverInfo());
                }
            } while (cursor.moveToNext());
        } catch (Exception ex) {
        } finally {
            // 关闭游标对象
            if (cursor != null) {
                cursor.close();
            }
        }
        // If reading throws, the loop stops and the contacts gathered up to that point are
        // returned; the finally block closes the cursor in both cases.
        return contacts;
    }

    /**
     * Reduces a sort-key string to one upper-case letter A to Z. It returns # for empty input, for
     * a conversion that is empty or starts with unknown, and for a first character outside A to Z.
     * Example: a conversion starting with z gives Z, and one starting with 3 gives #.
     */
    private String getSortKey(String name) {
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        //分组
        String pinyin = CharacterParser.getInstance().getSelling(name);
        if (pinyin.startsWith("unknown")) {
            return "#";
        }
        //获取拼音首字母
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        } else {
            String str = pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
            String pattern = "[A-Z]";
            if (!str.matches(pattern)) {
                str = "#";
            }
            return str.toUpperCase(Locale.getDefault());
        }
    }

    /**
     * Only an Activity that is not finishing gets a dialog; any other context is ignored without
     * notice. showEmpty decides whether the user can cancel the dialog.
     */
    public void showLoading(final Context context, final boolean showEmpty) {
        if (context != null && (context instanceof Activity)) {
            if (((Activity) (context)).isFinishing()) {
                return;
            }
            UI_Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because the activity may have stopped
                    // between posting and running.
                    if (!LifecycleUtils.isActivate(context)) {
                        return;
                    }
                    // An existing dialog is dismissed and shown again rather than replaced, so it
                    // stays bound to the context it was first built with.
                    if (loadingDialog == null) {
                        loadingDialog = new YmmLoadingDialog(context);
                    } else {
                        loadingDialog.dismiss();
                    }
                    loadingDialog.setCancelable(showEmpty);
                    loadingDialog.show();
                }
            });
        }
    }

    public void hideLoading() {
        // Posted to the UI thread, like showLoading's runnable, so all reads and writes of
        // loadingDialog happen on one thread.
        UI_Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Gson-mapped argument of shareWechat; only a scene equal to 0 changes the share channel.
     */
    private static class ShareScene implements IGsonBean {
        public int scene;
    }

    /**
     * Reply body for the contact call: contacts maps a letter or # to that group's drivers, and
     * isAuthorized is false only when the permission was denied.
     */
    private static class ContactDatasource implements IGsonBean {
        public Map<String, List<MobileDriverInfoDTO>> contacts;
        public boolean isAuthorized;

        public ContactDatasource(Map<String, List<MobileDriverInfoDTO>> contacts, boolean isAuthorized) {
            this.contacts = contacts;
            this.isAuthorized = isAuthorized;
        }
    }
}
