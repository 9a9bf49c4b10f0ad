/*
 * Observer that fills the member profile of a BasicInfoFragment from LiveData values. For member
 * data it keeps the response, gender, parsed birthday and city on the fragment, writes subtitles
 * into fixed positions of the fragment's item list and hands the list to the adapter; for avatar
 * changes it reloads the image from the view model.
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

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public final class ProfileObserver implements Observer {
    public final int kind;
    public final BasicInfoFragment fragment;

    // kind 0: member info loaded; otherwise: avatar changed
    @Override
    public final void onChanged(Object obj) {
        BasicInfoFragment basicInfoFragment = this.fragment;
        switch (this.kind) {
            case 0:
                // The cast holds only if kind 0 is registered on a LiveData of MemberInfoResponse.
                MemberInfoResponse response = (MemberInfoResponse)obj;
                basicInfoFragment.memberInfoResponse = response;
                UserData userData = response.getData().getUserData();
                Glide.with(basicInfoFragment).load(userData.getAvatar()).transform(new CircleCrop()).into((ImageView) basicInfoFragment.findCachedView(R.id.imgv_avartar));

                ((TextView)basicInfoFragment.findCachedView(R.id.tv_user_name)).setText(userData.getUsername());
                // Item positions are fixed: 4 email, 5 mobile, 6 gender, 7 birthday, 8 city; a
                // list of fewer than nine items throws IndexOutOfBoundsException.
                basicInfoFragment.getMemberInfoData().items.get(4).setSubtitle(userData.getEmail());
                basicInfoFragment.getMemberInfoData().items.get(5).setSubtitle(userData.getMobile());
                String gender = userData.getGender();
                if (gender != null) {
                    // Values other than female, male and other leave item 6 unchanged, while
                    // setGender still stores them.
                    switch (gender) {
                        case "female":
                            basicInfoFragment.getMemberInfoData().items.get(6).setSubtitle(basicInfoFragment.getString(R.string.female));
                            break;
                        case "male":
                            basicInfoFragment.getMemberInfoData().items.get(6).setSubtitle(basicInfoFragment.getString(R.string.male));
                            break;
                        case "other":
                            basicInfoFragment.getMemberInfoData().items.get(6).setSubtitle(basicInfoFragment.getString(R.string.other));
                            break;
                    }
                }
                basicInfoFragment.setGender(gender);
                String birthday = userData.getBirthday();
                // The birthday subtitle is written even when null, so a null birthday replaces any
                // earlier subtitle; only parsing is skipped.
                basicInfoFragment.getMemberInfoData().items.get(7).setSubtitle(birthday);
                if (birthday != null) {
                    // Expects yyyy-MM-dd, e.g. "2001-11-03" gives 3 November 2001; other formats
                    // throw DateTimeParseException.
                    basicInfoFragment.birthday = LocalDate.parse(birthday, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
                }
                String city = userData.getCity();
                basicInfoFragment.getMemberInfoData().items.get(8).setSubtitle(city);
                // livingArea keeps the raw city, null included.
                basicInfoFragment.livingArea = city;
                basicInfoFragment.getMemberInfoAdapter().setItems(basicInfoFragment.getMemberInfoData().items);
                return;
            default:
                // Ignores the observed value and loads the view model's current avatar URL with a
                // circular crop.
                Glide.with(basicInfoFragment).load(basicInfoFragment.getViewModel().getAvatar().getValue()).transform(new CircleCrop()).into((ImageView) basicInfoFragment.findCachedView(R.id.imgv_avartar));
        }
    }

    public ProfileObserver(BasicInfoFragment basicInfoFragment, int kind) {
        this.kind = kind;
        this.fragment = basicInfoFragment;
    }
}
