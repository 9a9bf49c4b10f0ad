package app.dialog.action;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.tortevan.official.R;
import com.tortevan.official.network.api.dataModel.MemberInfoResponse;
import com.tortevan.official.network.api.dataModel.UserData;
import com.tortevan.official.view.member.memberInfo.BasicInfoActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public final class BasicInfoBinder implements Observer {
    public final int kind;
    public final BasicInfoActivity activity;

    // kind 0: member info loaded; otherwise: avatar changed
    @Override
    public final void onChanged(Object obj) {
        int kind = this.kind;
        BasicInfoActivity basicInfoActivity = this.activity;
        switch (kind) {
            case 0:
                MemberInfoResponse response = (MemberInfoResponse)obj;
                basicInfoActivity.memberInfoResponse = response;
                UserData userData = response.getData().getUserData();
                ((com.bumptech.glide.f_2) com.bumptech.glide.b_2.b(basicInfoActivity).s.c(basicInfoActivity).n(userData.getAvatar()).n(new y1.j_2(), true)).s((ImageView) basicInfoActivity.findCachedView(R.id.imgv_avartar));

                ((TextView)basicInfoActivity.findCachedView(R.id.tv_user_name)).setText(userData.getUsername());
                basicInfoActivity.getMemberInfoData().items.get(4).setSubtitle(userData.getEmail());
                basicInfoActivity.getMemberInfoData().items.get(5).setSubtitle(userData.getMobile());
                String gender = userData.getGender();
                if (gender != null) {
                    switch (gender.hashCode()) {
                        case -1278174388:
                            if (gender.equals("female")) {
                                basicInfoActivity.getMemberInfoData().items.get(6).setSubtitle(basicInfoActivity.getString(R.string.female));
                                break;
                            }
                            break;
                        case 3343885:
                            if (gender.equals("male")) {
                                basicInfoActivity.getMemberInfoData().items.get(6).setSubtitle(basicInfoActivity.getString(R.string.male));
                                break;
                            }
                            break;
                        case 106069776:
                            if (gender.equals("other")) {
                                basicInfoActivity.getMemberInfoData().items.get(6).setSubtitle(basicInfoActivity.getString(R.string.other));
                                break;
                            }
                            break;
                    }
                }
                basicInfoActivity.gender = gender;
                String birthday = userData.getBirthday();
                if (birthday != null) {
                    basicInfoActivity.getMemberInfoData().items.get(7).setSubtitle(birthday);
                    basicInfoActivity.birthday = LocalDate.parse(birthday, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                }
                String city = userData.getCity();
                basicInfoActivity.getMemberInfoData().items.get(8).setSubtitle(city);
                basicInfoActivity.currentCity = city;
                basicInfoActivity.getMemberInfoAdapter().setItems(basicInfoActivity.getMemberInfoData().items);
                return;
            default:
                ((com.bumptech.glide.f_2) com.bumptech.glide.b_2.b(basicInfoActivity).s.c(basicInfoActivity).n(basicInfoActivity.getViewModel().avatarUrl.getValue()).n(new y1.j_2(), true)).s((ImageView) basicInfoActivity.findCachedView(R.id.imgv_avartar));
        }
    }

    public BasicInfoBinder(BasicInfoActivity basicInfoActivity, int kind) {
        this.kind = kind;
        this.activity = basicInfoActivity;
    }
}
