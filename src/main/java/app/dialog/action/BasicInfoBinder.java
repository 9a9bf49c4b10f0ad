/*
 * Observer that fills the member profile screen of a BasicInfoActivity from LiveData values. For
 * member data it keeps the response, gender, parsed birthday and city on the activity, writes
 * subtitles into fixed positions of the activity's item list and pushes that list to the adapter;
 * for any other kind it only reloads the avatar from the view model.
 */
package app.dialog.action;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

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
        BasicInfoActivity basicInfoActivity = this.activity;
        switch (this.kind) {
            case 0:
                // The cast assumes kind 0 is only attached to a LiveData of MemberInfoResponse;
                // any other value type throws ClassCastException.
                MemberInfoResponse response = (MemberInfoResponse)obj;
                basicInfoActivity.memberInfoResponse = response;
                UserData userData = response.getData().getUserData();
                Glide.with(basicInfoActivity).load(userData.getAvatar()).transform(new CircleCrop()).into((ImageView) basicInfoActivity.findCachedView(R.id.imgv_avartar));

                ((TextView)basicInfoActivity.findCachedView(R.id.tv_user_name)).setText(userData.getUsername());
                // Subtitles go by fixed list positions: 4 email, 5 mobile, 6 gender, 7 birthday, 8
                // city, so the list must hold at least nine items.
                basicInfoActivity.getMemberInfoData().items.get(4).setSubtitle(userData.getEmail());
                basicInfoActivity.getMemberInfoData().items.get(5).setSubtitle(userData.getMobile());
                String gender = userData.getGender();
                if (gender != null) {
                    // An unrecognised gender string leaves item 6 as it was, yet the raw value is
                    // still stored by setGender below.
                    switch (gender) {
                        case "female":
                            basicInfoActivity.getMemberInfoData().items.get(6).setSubtitle(basicInfoActivity.getString(R.string.female));
                            break;
                        case "male":
                            basicInfoActivity.getMemberInfoData().items.get(6).setSubtitle(basicInfoActivity.getString(R.string.male));
                            break;
                        case "other":
                            basicInfoActivity.getMemberInfoData().items.get(6).setSubtitle(basicInfoActivity.getString(R.string.other));
                            break;
                    }
                }
                basicInfoActivity.setGender(gender);
                String birthday = userData.getBirthday();
                if (birthday != null) {
                    basicInfoActivity.getMemberInfoData().items.get(7).setSubtitle(birthday);
                    // Only the yyyy-MM-dd form parses, e.g. "1990-05-17" gives 17 May 1990; any
                    // other form throws DateTimeParseException. A null birthday leaves item 7 and
                    // the field unchanged.
                    basicInfoActivity.birthday = LocalDate.parse(birthday, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                }
                String city = userData.getCity();
                basicInfoActivity.getMemberInfoData().items.get(8).setSubtitle(city);
                basicInfoActivity.currentCity = city;
                // Handed over once, after all edits, so the adapter receives the complete list.
                basicInfoActivity.getMemberInfoAdapter().setItems(basicInfoActivity.getMemberInfoData().items);
                return;
            default:
                // The observed value is ignored; the URL comes from the view model's avatar
                // LiveData and is drawn with a circular crop.
                Glide.with(basicInfoActivity).load(basicInfoActivity.getViewModel().getAvatar().getValue()).transform(new CircleCrop()).into((ImageView) basicInfoActivity.findCachedView(R.id.imgv_avartar));
        }
    }

    public BasicInfoBinder(BasicInfoActivity basicInfoActivity, int kind) {
        this.kind = kind;
        this.activity = basicInfoActivity;
    }
}
