package com.jalratra.beautifulcarwash.adapter;

import android.content.Context;

import java.util.List;

/**
 * The washer's photos taken after the wash (服务后照片), shown like the ones before it.
 */
public class EndGrideAdapter extends StartGrideAdapter {

    /**
     * Uses the same cell layout and loading as StartGrideAdapter; only the list differs.
     */
    public EndGrideAdapter(Context context, List<String> list) {
        super(context, list);
    }
}
