/*
 * Concrete binding for the leader-team layout. It finds the layout's views once, then on each
 * rebind copies team info text, click commands and the isJieSan_ing state into them. Setters for
 * leaddata and the view model set a dirty bit, notify the property and request a rebind. Changes
 * to the observable isJieSan_ing field arrive through onFieldChange. executeBindings takes and
 * clears the dirty bits under the object lock, computes values only for the groups whose bits are
 * set, then applies them. invalidateAll sets bit 0x10, and that bit belongs to every group mask,
 * so a full invalidate refreshes everything.
 */
package com.dradelio.hjrider.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradelio.hjrider.BR;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.entity.TeamLeadEntity;
import com.dradelio.hjrider.team.lead_team.LeadTeamViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

/**
 * Every read or write of mDirtyFlags happens inside synchronized(this). A setter running during
 * executeBindings therefore cannot lose its bit.
 */
public class ActivityLeaderTeamBindingImpl extends ActivityLeaderTeamBinding  {

    /**
     * Null here means the layout brings in no bound included layouts.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These five views have ids but no binding expressions, so they are given fixed slots 28
        // to 32 in the bindings array. Their tags are never cleared below.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_left_imageview, 28);
        sViewsWithIds.put(R.id.title, 29);
        sViewsWithIds.put(R.id.leaderTeamLay1, 30);
        sViewsWithIds.put(R.id.person_lay2, 31);
        sViewsWithIds.put(R.id.orderControl_text, 32);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * mapBindings walks the view tree and fills a 33-slot array. Slots 0 to 27 hold views tagged
     * for expressions, and slots 28 to 32 come from sViewsWithIds.
     */
    public ActivityLeaderTeamBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    private ActivityLeaderTeamBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves observable slot 0, which is used for isJieSan_ing. The
        // casts follow the superclass parameter order, so slot 16 becomes businessManager and slot
        // 1 becomes rlLeftImageview.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[20]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.TextView) bindings[32]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[29]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[18]
            );
        // Clearing the tags that mapBindings used to find these views leaves them free for other
        // use. setRootTag then stores this binding on the root so a later bind() finds it.
        this.businessManager.setTag(null);
        this.cityNoticeBtn.setTag(null);
        this.homeMesNoRed.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.orderControl.setTag(null);
        this.ridersManager.setTag(null);
        this.rlLeftImageview.setTag(null);
        this.setOrderPriceBtn.setTag(null);
        this.shenheBtn.setTag(null);
        this.teamBusNum.setTag(null);
        this.teamCancelOrderNum.setTag(null);
        this.teamCb.setTag(null);
        this.teamComOrderNum.setTag(null);
        this.teamCreatUser.setTag(null);
        this.teamCreatUserPhone.setTag(null);
        this.teamCreatdays.setTag(null);
        this.teamId.setTag(null);
        this.teamJieSan.setTag(null);
        this.teamJiemeng.setTag(null);
        this.teamJieshao.setTag(null);
        this.teamLeadRead.setTag(null);
        this.teamLossOrderNum.setTag(null);
        this.teamName.setTag(null);
        this.teamRidersNum.setTag(null);
        this.teamSort.setTag(null);
        this.teamWallet.setTag(null);
        this.titleRightText.setTag(null);
        this.writeNotice.setTag(null);
        setRootTag(root);
        // Schedules the first full binding pass before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR replaces the all-ones starting value. Bit 0x10 lies in
                // masks 0x14, 0x18 and 0x19, so each block of executeBindings runs.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one from an observable change not yet bound, counts as
            // pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids 1, 2 and 3 match the numbers used in notifyPropertyChanged below. An unknown id
        // returns false without touching state, and a value of the wrong type throws
        // ClassCastException at the cast.
        boolean variableSet = true;
        if (2 == variableId) {
            setView((View) variable);
        }
        else if (1 == variableId) {
            setLeaddata((TeamLeadEntity.DataBean.TmInfoBean) variable);
        }
        else if (3 == variableId) {
            setViewModel((LeadTeamViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setView(@Nullable View View) {
        // Only stores the reference. No dirty bit is set, no change is notified and no rebind is
        // requested, so nothing on screen changes.
        this.mView = View;
    }

    @Override
    public void setLeaddata(@Nullable TeamLeadEntity.DataBean.TmInfoBean Leaddata) {
        this.mLeaddata = Leaddata;
        synchronized(this) {
            // Bit 0x4 is part of mask 0x14, which recomputes every leaddata text and the three
            // LeadTeamViewModel adapters.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable LeadTeamViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of 0x18 (click commands) and 0x19 (isJieSan_ing registration and its
            // visibility and text).
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the slot registered by updateRegistration(0, ...) in executeBindings.
        // A true return makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsJieSanIng((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsJieSanIng(androidx.databinding.ObservableField<java.lang.String> ViewModelIsJieSanIng, int fieldId) {
        // ObservableField reports its own value change as BR._all, so only that id sets bit 0x1.
        // Any other id returns false and causes no rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the bits and zeroing them in one locked step means any change arriving during
        // this pass sets new bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int teamJieSanVisibility = 0;
        java.lang.String leaddataShNum = null;
        java.lang.String teamIdText = null;
        java.lang.String teamCreatdaysText = null;
        java.lang.String teamBusNumText = null;
        java.lang.String teamCreatUserPhoneText = null;
        java.lang.String teamCreatUserText = null;
        java.lang.String teamRidersNumText = null;
        java.lang.String leaddataCrUser = null;
        java.lang.String leaddataRiderNum = null;
        java.lang.String leaddataCanOrderNum = null;
        java.lang.String leaddataRank = null;
        java.lang.String leaddataDayCnt = null;
        java.lang.String leaddataOkOrderNum = null;
        java.lang.String leaddataPhone = null;
        java.lang.String leaddataTmName = null;
        java.lang.String leaddataTmId = null;
        java.lang.String leaddataRmTeam = null;
        java.lang.String leaddataBussNum = null;
        java.lang.String leaddataDayProfit = null;
        int leaddataTmNameLength = 0;
        boolean isJieSanIngCancel = false;
        boolean leaddataRmTeamIsZero = false;
        // Reading the fields once keeps the whole pass on one leaddata and one view model, even if
        // a setter runs meanwhile.
        com.dradelio.hjrider.entity.TeamLeadEntity.DataBean.TmInfoBean Leaddata = mLeaddata;
        com.dradelio.hjrider.team.lead_team.LeadTeamViewModel ViewModel = mViewModel;
        java.lang.String viewModelIsJieSanIngValue = null;
        androidx.databinding.ObservableField<java.lang.String> ViewModelIsJieSanIng = null;
        BindingCommand<Boolean> businessManagerClick = null;
        BindingCommand<Boolean> cityNoticeClick = null;
        BindingCommand<Boolean> orderControlClick = null;
        BindingCommand<Boolean> ridersManagerClick = null;
        BindingCommand<Boolean> rlLeftImageviewClick = null;
        BindingCommand<Boolean> setOrderPriceClick = null;
        BindingCommand<Boolean> shenheClick = null;
        BindingCommand<Boolean> teamCbClick = null;
        BindingCommand<Boolean> teamJiemengClick = null;
        BindingCommand<Boolean> teamIntroduceClick = null;
        BindingCommand<Boolean> teamLeadReadClick = null;
        BindingCommand<Boolean> teamWalletClick = null;
        BindingCommand<Boolean> titleRightTextClick = null;
        BindingCommand<Boolean> writeNoticeClick = null;

        // Runs when leaddata changed or on full invalidate. For example, riderNum "12" yields the
        // rider string, then "12", then the person string.
        if ((dirtyFlags & 0x14L) != 0) {



                // With a null Leaddata, every raw value stays null. Plain texts are then set to
                // null, and each concatenation appends the string "null" after its resource text.
                if (Leaddata != null) {
                    // read Leaddata.crUser
                    leaddataCrUser = Leaddata.getCrUser();
                    // read Leaddata.riderNum
                    leaddataRiderNum = Leaddata.getRiderNum();
                    // read Leaddata.canOrderNum
                    leaddataCanOrderNum = Leaddata.getCanOrderNum();
                    // read Leaddata.rank
                    leaddataRank = Leaddata.getRank();
                    // read Leaddata.dayCnt
                    leaddataDayCnt = Leaddata.getDayCnt();
                    // read Leaddata.okOrderNum
                    leaddataOkOrderNum = Leaddata.getOkOrderNum();
                    // read Leaddata.phone
                    leaddataPhone = Leaddata.getPhone();
                    // read Leaddata.tm_name
                    leaddataTmName = Leaddata.getTm_name();
                    // read Leaddata.shNum
                    leaddataShNum = Leaddata.getShNum();
                    // read Leaddata.tm_id
                    leaddataTmId = Leaddata.getTm_id();
                    // read Leaddata.rmTeam
                    leaddataRmTeam = Leaddata.getRmTeam();
                    // read Leaddata.bussNum
                    leaddataBussNum = Leaddata.getBussNum();
                    // read Leaddata.dayProfit
                    leaddataDayProfit = Leaddata.getDayProfit();
                }


                // read (teamCreatUser.getResources().getString(R.string.creater) + Leaddata.crUser)
                teamCreatUserText = (teamCreatUser.getResources().getString(R.string.creater) + (java.lang.String)leaddataCrUser);
                // read (teamCreatUserPhone.getResources().getString(R.string.phone) + Leaddata.phone)
                teamCreatUserPhoneText = (teamCreatUserPhone.getResources().getString(R.string.phone) + (java.lang.String)leaddataPhone);
                // read (teamId.getResources().getString(R.string.id) + Leaddata.tm_id)
                teamIdText = (teamId.getResources().getString(R.string.id) + leaddataTmId);
                // A null name gives length 0. This length is passed to settextSize for teamId, not
                // for teamName.
                if (leaddataTmName != null) {
                    // read Leaddata.tm_name.length()
                    leaddataTmNameLength = leaddataTmName.length();
                }
                // Only the exact string "0" gives true. Null or any other value leaves false, and
                // the flag feeds settextvisible for teamJieSan.
                if (leaddataRmTeam != null) {
                    // read Leaddata.rmTeam.equals("0")
                    leaddataRmTeamIsZero = leaddataRmTeam.equals("0");
                }
                // read (teamRidersNum.getResources().getString(R.string.rider) + Leaddata.riderNum + teamRidersNum.getResources().getString(R.string.person))
                teamRidersNumText = (teamRidersNum.getResources().getString(R.string.rider) + (java.lang.String)leaddataRiderNum) + teamRidersNum.getResources().getString(R.string.person);
                // read (teamCreatdays.getResources().getString(R.string.creat) + Leaddata.dayCnt + teamCreatdays.getResources().getString(R.string.day))
                teamCreatdaysText = (teamCreatdays.getResources().getString(R.string.creat) + (java.lang.String)leaddataDayCnt) + teamCreatdays.getResources().getString(R.string.day);
                // read (teamBusNum.getResources().getString(R.string.buss) + Leaddata.bussNum + teamBusNum.getResources().getString(R.string.person))
                teamBusNumText = (teamBusNum.getResources().getString(R.string.buss) + (java.lang.String)leaddataBussNum) + teamBusNum.getResources().getString(R.string.person);
        }

        // Bits 0x1, 0x8 or 0x10 reach this block, that is an isJieSan_ing change, a new view
        // model, or a full invalidate.
        if ((dirtyFlags & 0x19L) != 0) {


                // Commands are re-read only for a view model change or full invalidate. When only
                // isJieSan_ing changed, they stay null locally, but the apply block at 0x18 is
                // skipped too, so listeners remain.
                if ((dirtyFlags & 0x18L) != 0 && ViewModel != null) {
                    businessManagerClick = ViewModel.businessManagerClick;
                    cityNoticeClick = ViewModel.cityNoticeClick;
                    orderControlClick = ViewModel.orderControlClick;
                    ridersManagerClick = ViewModel.ridersManagerClick;
                    rlLeftImageviewClick = ViewModel.rl_left_imageviewClick;
                    setOrderPriceClick = ViewModel.setOrderPriceClick;
                    shenheClick = ViewModel.shenheClick;
                    teamCbClick = ViewModel.team_cbClick;
                    teamJiemengClick = ViewModel.team_jiemengClick;
                    teamIntroduceClick = ViewModel.team_introduceClick;
                    teamLeadReadClick = ViewModel.team_leadReadClick;
                    teamWalletClick = ViewModel.team_walletClick;
                    titleRightTextClick = ViewModel.title_rightTextClick;
                    writeNoticeClick = ViewModel.writeNoticeClick;
                }

                if (ViewModel != null) {
                    // read ViewModel.isJieSan_ing
                    ViewModelIsJieSanIng = ViewModel.isJieSan_ing;
                }
                // Moves the slot-0 listener to the current view model's field, or drops it when
                // that field is null. Registering before get() ensures later set() calls on this
                // field reach onFieldChange.
                updateRegistration(0, ViewModelIsJieSanIng);


                if (ViewModelIsJieSanIng != null) {
                    // read ViewModel.isJieSan_ing.get()
                    viewModelIsJieSanIngValue = ViewModelIsJieSanIng.get();
                }


                // A null value, a null field or a null view model leaves false, which makes
                // teamJieSan GONE.
                if (viewModelIsJieSanIngValue != null) {
                    // read ViewModel.isJieSan_ing.get().equals("取消解散")
                    isJieSanIngCancel = viewModelIsJieSanIngValue.equals("取消解散");
                }
            if((dirtyFlags & 0x19L) != 0) {
                if(isJieSanIngCancel) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read ViewModel.isJieSan_ing.get().equals("取消解散") ? View.VISIBLE : View.GONE
                teamJieSanVisibility = ((isJieSanIngCancel) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // With a null view model, each command passed here is null.
        if ((dirtyFlags & 0x18L) != 0) {

            ViewAdapter.onClickCommand(this.businessManager, businessManagerClick, false);
            ViewAdapter.onClickCommand(this.cityNoticeBtn, cityNoticeClick, false);
            ViewAdapter.onClickCommand(this.orderControl, orderControlClick, false);
            ViewAdapter.onClickCommand(this.ridersManager, ridersManagerClick, false);
            ViewAdapter.onClickCommand(this.rlLeftImageview, rlLeftImageviewClick, false);
            ViewAdapter.onClickCommand(this.setOrderPriceBtn, setOrderPriceClick, false);
            ViewAdapter.onClickCommand(this.shenheBtn, shenheClick, false);
            ViewAdapter.onClickCommand(this.teamCb, teamCbClick, false);
            ViewAdapter.onClickCommand(this.teamJiemeng, teamJiemengClick, false);
            ViewAdapter.onClickCommand(this.teamJieshao, teamIntroduceClick, false);
            ViewAdapter.onClickCommand(this.teamLeadRead, teamLeadReadClick, false);
            ViewAdapter.onClickCommand(this.teamWallet, teamWalletClick, false);
            ViewAdapter.onClickCommand(this.titleRightText, titleRightTextClick, false);
            ViewAdapter.onClickCommand(this.writeNotice, writeNoticeClick, false);
        }
        // Runs before the 0x19 block, so on a full rebind any visibility settextvisible gives
        // teamJieSan is applied first.
        if ((dirtyFlags & 0x14L) != 0) {

            com.dradelio.hjrider.team.lead_team.LeadTeamViewModel.setMesNoReadNum(this.homeMesNoRed, leaddataShNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamBusNum, teamBusNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamCancelOrderNum, leaddataCanOrderNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamComOrderNum, leaddataOkOrderNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamCreatUser, teamCreatUserText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamCreatUserPhone, teamCreatUserPhoneText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamCreatdays, teamCreatdaysText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamId, teamIdText);
            // The size depends on tm_name's length, computed above as 0 when the name is null.
            com.dradelio.hjrider.team.lead_team.LeadTeamViewModel.settextSize(this.teamId, leaddataTmNameLength);
            com.dradelio.hjrider.team.lead_team.LeadTeamViewModel.settextvisible(this.teamJieSan, leaddataRmTeamIsZero);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamLossOrderNum, leaddataDayProfit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamName, leaddataTmName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamRidersNum, teamRidersNumText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.teamSort, leaddataRank);
        }
        // Comes last in the pass, so on a full rebind this visibility is the final one applied to
        // teamJieSan. titleRightText shows the raw isJieSan_ing value, or null text when the field
        // or the view model is absent.
        if ((dirtyFlags & 0x19L) != 0) {

            this.teamJieSan.setVisibility(teamJieSanVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleRightText, viewModelIsJieSanIngValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isJieSan_ing
        flag 2 (0x4L): leaddata
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.isJieSan_ing.get().equals("取消解散") ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.isJieSan_ing.get().equals("取消解散") ? View.VISIBLE : View.GONE
    flag mapping end*/
}
