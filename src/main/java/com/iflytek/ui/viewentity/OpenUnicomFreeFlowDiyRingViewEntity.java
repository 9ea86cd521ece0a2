/*
 * Shows an offer page for a free-flow DIY ring bundle and opens that service on request. The
 * constructor reads ConfigInfo once to set mDialogStatus, and that status later decides both the
 * click action and the success text. createView loads two asset bitmaps, scales the main image to
 * the screen and builds the fee and notice texts. A tap on the open button either shows a web
 * dialog or starts DiyRingBusiness.openRing with this entity as listener. Its success callback is
 * moved to the UI thread, where the new status is stored and a tip dialog closes the activity;
 * onDestroy recycles the bitmaps.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.internal.ViewCompat;
import com.iflytek.cache.RingActionCache;
import com.iflytek.control.BitmapMgr;
import com.iflytek.control.TextViewGroup;
import com.iflytek.control.dialog.TipDialog;
import com.iflytek.control.dialog.TipDialogListener;
import com.iflytek.control.dialog.OpenColorRingOnWebDialog;
import com.iflytek.control.ControlDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.openring.OpenRingResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.bussness.RingBusinesses;
import com.iflytek.ui.bussness.DiyRingBusiness;
import com.iflytek.ui.bussness.DiyRingBusinessListener;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.common.utils.StringUtil;

public class OpenUnicomFreeFlowDiyRingViewEntity extends BaseViewEntity
    implements View.OnClickListener, DiyRingBusinessListener
{
    /**
     * Asset paths given to BitmapMgr.loadBitmap in createView. If a load returns null, that view
     * is simply left without its background or image.
     */
    public static final String BG = "drawable/unicom_freflow_bg.png";
    /**
     * Possible values of mDialogStatus. They are set in the constructor and used by
     * openFreeFlowDiyRing and onHttpRequestSucc.
     */
    public static final int DLG_STATUS_ISRINGUSER = 3;
    public static final int DLG_STATUS_NOTRINGUSER_CANNOT_OPEN = 1;
    public static final int DLG_STATUS_NOTRINGUSER_CAN_OPEN = 2;
    public static final String IMAGE = "drawable/unicom_free_flow_image.png";
    private TextView mFeeInfoView;
    private Bitmap mFreeFlowBGImage;
    private Bitmap mFreeFlowImage;
    /**
     * Resolves every img tag to the same drawable, whatever its src. setBounds to the intrinsic
     * size is needed because a drawable with empty bounds draws nothing inside the text.
     */
    Html.ImageGetter mGetter;
    private TextView mLvZuanView;
    private TextViewGroup mNotices;
    private View mOpenView;
    private int mDialogStatus;
    private String mBusinessName;
    private String mRingName;

    public OpenUnicomFreeFlowDiyRingViewEntity(Context context, Application application, AnimationActivity animationactivity)
    {
        super(context, application, animationactivity);
        // Overwritten below, since all three branches assign a status.
        mDialogStatus = 1;
        mFreeFlowBGImage = null;
        mFreeFlowImage = null;
        mGetter = new Html.ImageGetter() {

            public Drawable getDrawable(String s)
            {
                Resources resources = mContext.getResources();
                Drawable drawable = resources.getDrawable(R.drawable.ringtype_kuyin1);
                int i = drawable.getIntrinsicHeight();
                int j = drawable.getIntrinsicWidth();
                drawable.setBounds(0, 0, j, i);
                return drawable;
            }
        };
        ConfigInfo configinfo = AppConfigHolder.getInstance().getConfigInfo();
        // Order matters: an existing ring user gets status 3 even if the config also asks for
        // opening on the website.
        if (configinfo.isRingUser2())
        {
            mDialogStatus = 3;
        } else
        if (configinfo.isNeedOpenOnOfficeWebsite())
        {
            mDialogStatus = 1;
        } else
        {
            mDialogStatus = 2;
        }
        // Both names are filled into the success message in onHttpRequestSucc.
        mRingName = AppConfigHolder.getInstance().getConfigInfo().getColoringStr(mContext);
        mBusinessName = AppConfigHolder.getInstance().getConfigInfo().getBusinessName(mContext);
    }

    /**
     * Builds an HTML snippet with one img tag; its src value is ignored because mGetter returns a
     * fixed drawable.
     */
    private CharSequence formatLVZuanTip()
    {
        String s = (new StringBuilder("<html>")).append("\u8d60\u9001\u9177\u97f3VIP\u529f\u80fd\uff0c\u5168\u573a\u514d\u8d39\u66f4\u6362\u5e26\u6709<img src='2130837933'/>\u7684\u70ab\u94c3\u54e6\uff01\u8fd8\u80fd\u81ea\u5df1\u5f55\u5236\u70ab\u94c3~</").append("html>").toString();
        return Html.fromHtml(s, mGetter, null);
    }

    /**
     * Status 2 uses a message containing both the business name and the ring name, and every other
     * status names only the business. The result is cast to OpenRingResult, so the callback must
     * deliver that type. The DIY-ring and ring statuses are then set to "1" in ConfigInfo and in
     * RingActionCache under the current user id.
     */
    final void onHttpRequestSucc(BaseResult result, int i)
    {
        String s1;
        if (mDialogStatus == 2)
        {
            s1 = String.format(mContext.getString(R.string.open_both_bli_success), new Object[] {
                mBusinessName, mRingName
            });
        } else
        {
            s1 = String.format(mContext.getString(R.string.open_diyring_sucess), new Object[] {
                mBusinessName
            });
        }
        ConfigInfo configinfo = AppConfigHolder.getInstance().getConfigInfo();
        configinfo.setUserBussnessInfo(((OpenRingResult)result).getUserBussnessInfo());
        configinfo.setUserDIYRingStatus2("1", true, mContext);
        configinfo.setUserRingStatus2("1", true);
        String s = configinfo.getUserId();
        RingActionCache.saveDiyRingStatus("1", s);
        RingActionCache.saveRingStatus("1", s);
        TipDialog ak1 = new TipDialog(mContext, s1, true, true);
        // OK finishes the hosting activity when one is attached. Otherwise it only closes the
        // dialog.
        ak1.listener = new TipDialogListener() {

            public void onTipOk()
            {
                if (mActivity != null)
                {
                    mActivity.finish();
                }
            }
        };
        ak1.show();
    }

    /**
     * Status 1 shows the web-opening dialog, status 2 opens with type 3, and status 3 opens with
     * type 2, both with code "0002". Any other status does nothing.
     */
    private void openFreeFlowDiyRing()
    {
        switch (mDialogStatus)
        {
        default:
            return;

        case 1:
            (new OpenColorRingOnWebDialog(mActivity)).show();
            return;

        case 2:
            startOpenDiyRing(3, "0002");
            return;

        case 3:
            startOpenDiyRing(2, "0002");
            break;
        }
    }

    /**
     * Sends nothing when the caller number is null or empty. init must run before
     * getDiyRingBusiness, and the listener is set before openRing so that its callbacks reach this
     * entity.
     */
    private void startOpenDiyRing(int i, String s)
    {
        String s1 = AppConfigHolder.getInstance().getConfigInfo().getCaller();
        if (s1 != null && !"".equalsIgnoreCase(s1))
        {
            RingBusinesses.init();
            DiyRingBusiness d1 = RingBusinesses.getDiyRingBusiness();
            d1.listener = this;
            d1.openRing(mContext, s1, i, s, "mypage_update");
        }
    }

    protected View createView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.register_unicom_freeflow_layout, null);
        mFreeFlowBGImage = BitmapMgr.loadBitmap(mContext, "drawable/unicom_freflow_bg.png", BitmapMgr.EBitmap.ARGB_8888);
        if (mFreeFlowBGImage != null)
        {
            BitmapDrawable bitmapdrawable = new BitmapDrawable(mContext.getResources(), mFreeFlowBGImage);
            ViewCompat.setBackground(view.findViewById(R.id.free_flow_bg), bitmapdrawable);
        }
        mFreeFlowImage = BitmapMgr.loadBitmap(mContext, "drawable/unicom_free_flow_image.png", BitmapMgr.EBitmap.ARGB_8888);
        if (mFreeFlowImage != null)
        {
            ImageView imageview = (ImageView)view.findViewById(R.id.image);
            imageview.setImageBitmap(mFreeFlowImage);
            ViewGroup.LayoutParams layoutparams = imageview.getLayoutParams();
            // Scale to the screen width; wider screens use 720 with a 1.5x factor
            int width = 720;
            int screenWidth = MyApplication.getInstance().getScreenSize().width;
            float f1 = 1.0F;
            if (screenWidth > 720)
            {
                f1 = 1.5F;
            } else
            {
                width = screenWidth;
            }
            // Example for a 400x300 image: on a 1080-wide screen, width stays 720 with factor 1.5,
            // giving 600x450; on a 480-wide screen, factor 1 gives a width of 400*480/720,
            // truncated to 266, and a height of 200.
            layoutparams.height = (int)((f1 * (float)(width * mFreeFlowImage.getHeight())) / 720F);
            layoutparams.width = (int)(((float)(mFreeFlowImage.getWidth() * width) * f1) / 720F);
        }
        mFeeInfoView = (TextView)view.findViewById(R.id.fee);
        mOpenView = view.findViewById(R.id.open_diy_ring);
        mLvZuanView = (TextView)view.findViewById(R.id.lvzuan_tip);
        String s = AppConfigHolder.getInstance().getConfigInfo().getFreeFlowFee();
        // The fee falls back to "10" when the config has none, and that value is used in both the
        // fee line and the notice.
        if (StringUtil.isEmpty(s))
        {
            s = "10";
        }
        String s1 = (new StringBuilder(String.valueOf(s))).append("\u5143/\u6708").toString();
        ConfigInfo configinfo = AppConfigHolder.getInstance().getConfigInfo();
        // The extra sentence is added only when the user is neither a ring user nor required to
        // open on the website, which is the same condition that gives mDialogStatus 2.
        if (configinfo != null && !configinfo.isRingUser2() && !configinfo.isNeedOpenOnOfficeWebsite())
        {
            s1 = (new StringBuilder(String.valueOf(s1))).append("\uff0c\u540c\u65f6\u4e3a\u4f60\u5f00\u901a\u70ab\u94c3\u57fa\u672c\u529f\u80fd\uff0c\u8d39\u7528\u8be6\u8be2\u5f53\u5730\u8fd0\u8425\u5546").toString();
        }
        mFeeInfoView.setText(s1);
        mOpenView.setOnClickListener(this);
        mNotices = (TextViewGroup)view.findViewById(R.id.text_notice);
        // The notice is formatted with the bare fee s, not with the suffixed text s1.
        String s2 = String.format(mContext.getString(R.string.unicom_freeflow_notice), new Object[] {
            s
        });
        mNotices.setText$44bd835c(s2);
        mLvZuanView.setText(formatLVZuanTip());
        return view;
    }

    public CharSequence getTitle()
    {
        return (new StringBuilder(String.valueOf(mActivity.getString(R.string.app_name)))).append("\u8054\u901a\u6d41\u91cf\u5305").toString();
    }

    public void onActivityResult(int i, int j, Intent intent)
    {
    }

    public void onCancel(DialogInterface dialoginterface)
    {
    }

    public void onClick(View view)
    {
        if (view == mOpenView)
        {
            openFreeFlowDiyRing();
        }
    }

    /**
     * The bitmaps are recycled after the superclass teardown and then set to null, so a repeated
     * call skips them.
     */
    public void onDestroy()
    {
        super.onDestroy();
        if (mFreeFlowBGImage != null)
        {
            mFreeFlowBGImage.recycle();
            mFreeFlowBGImage = null;
        }
        if (mFreeFlowImage != null)
        {
            mFreeFlowImage.recycle();
            mFreeFlowImage = null;
        }
    }

    /**
     * Login, registration, upload and timeout callbacks are all left empty on this page.
     */
    public void onDiyNeedLogin(String s)
    {
    }

    /**
     * Only code 104 is acted on, and other codes are ignored. Casting mContext to Activity
     * requires that this entity was built with an Activity context.
     */
    public void onDiyRingtoneSuccess(final int i, com.iflytek.http.protocol.ProtocolRequest e1, final BaseResult baseresult)
    {
        if (104 == i)
        {
            ((Activity)mContext).runOnUiThread(new Runnable() {

                public void run()
                {
                    onHttpRequestSucc(baseresult, i);
                }
            });
        }
    }

    /**
     * A message from the server is shown as is. Without one, a non-zero open-DIY-ring status
     * selects need_open_ring, and zero selects need_taocan_login.
     */
    public void onDiyTipError(final String s)
    {
        mActivity.runOnUiThread(new Runnable() {

            public void run()
            {
                if (s != null)
                {
                    toast(s);
                    return;
                }
                if (AppConfigHolder.getInstance().getConfigInfo().getOpenDiyRingStatus() != 0)
                {
                    toast(R.string.need_open_ring);
                    return;
                } else
                {
                    toast(R.string.need_taocan_login);
                    return;
                }
            }
        });
    }

    public void onNeedRegRingtoneUser(int i, String s)
    {
    }

    public void onStartUpload(String s)
    {
    }

    public void onTimeout(ControlDialog j, int i)
    {
    }

}
