/*
 * Wraps a NavigationFullSpeakerAdapter: the nested Adapter builds it once from a context and a
 * result list, and get returns that same instance on every call.
 */
package com.dorlador.conference2019;

import android.content.Context;

import java.util.ArrayList;

/**
 * Builds the speaker list adapter for NavigationFullSpeaker.
 */
public class NavigationFullSearchAdapterHolder {

    public static class Adapter {

        private NavigationFullSpeakerAdapter adapter;

        public Adapter(Context context, ArrayList<NavigationFullSearch> results) {
            adapter = new NavigationFullSpeakerAdapter(context, results);
        }

        public NavigationFullSpeakerAdapter get() {
            return adapter;
        }
    }
}
