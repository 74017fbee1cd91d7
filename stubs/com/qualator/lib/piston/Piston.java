// Stand-in for the image picker library: records the album page "PistonAlbum"; the picked paths come back in the handed-in intent.
package com.qualator.lib.piston;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.fenvolin.jalbelor.boostbus.api.BoostbusStandIn;

import java.util.ArrayList;

public class Piston {
    private final Activity activity;
    private final Bundle extras = new Bundle();

    private Piston(Activity activity) {
        this.activity = activity;
    }

    public static Piston from(Activity activity) {
        return new Piston(activity);
    }

    public static ArrayList<String> forChoosePath(Intent data) {
        return data.getStringArrayListExtra("extra_result_paths");
    }

    /** "extra_result_src_camera" or "extra_result_src_album". */
    public static String forChooseSrc(Intent data) {
        return data.getStringExtra("extra_result_src");
    }

    public Piston choose() {
        return this;
    }

    public Piston avatarMode(boolean avatarMode) {
        extras.putBoolean("avatarMode", avatarMode);
        return this;
    }

    public Piston withCamera(boolean withCamera) {
        extras.putBoolean("withCamera", withCamera);
        return this;
    }

    public Piston gifTag(boolean gifTag) {
        extras.putBoolean("gifTag", gifTag);
        return this;
    }

    public void forResult(int requestCode) {
        BoostbusStandIn.record(activity, "PistonAlbum", extras, requestCode, null);
    }
}
