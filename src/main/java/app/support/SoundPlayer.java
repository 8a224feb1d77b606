/*
 * Loads a fixed list of four raw sounds into a SoundPool and reports when all have loaded.
 * loadSounds registers the load callback, builds one SoundEntry per resource id in streams, then
 * starts each load. SoundPool reports back through onLoadComplete, which marks the entry and
 * counts successes. getInstance hands out a lazily created shared instance, though the constructor
 * stays public.
 */
package app.support;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.norrevik.fabimanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util2.EventTracker;

import callback.SuccessListener;

public class SoundPlayer {

    private static final String logTag = "p";
    private static SoundPlayer instance;

    private SoundPool soundPool;
    private boolean soundEnabled = true;
    private int streamId = 0;
    /**
     * Keyed by raw resource id; each entry holds the SoundPool sample id that load returned.
     */
    private HashMap<Integer, SoundEntry> streams;
    private int loadedCount = 0;
    private List<Integer> soundResIds = new ArrayList<>();

    public SoundPlayer() {
        soundResIds.add(R.raw.sound_03_cuckooc_clock);
        soundResIds.add(R.raw.flutterby);
        soundResIds.add(R.raw.hotline);
        soundResIds.add(R.raw.order_success);
    }

    private static void ensureInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
    }

    /**
     * Linear search over streams by sample id; returns null when no entry holds that id yet.
     */
    private SoundEntry findEntryById(int loadId) {
        for (Map.Entry<Integer, SoundEntry> entry : streams.entrySet()) {
            SoundEntry soundEntry = entry.getValue();
            if (soundEntry.getLoadId() == loadId) {
                return soundEntry;
            }
        }
        return null;
    }

    public synchronized static SoundPlayer getInstance() {
        ensureInstance();
        return instance;
    }

    /**
     * Status 0 marks the sample as ready. The listener must be non-null, because it is called once
     * every sample has loaded successfully.
     */
    private void onLoadComplete(final SuccessListener listener, SoundPool soundPool, int sampleId, int status) {
        // A failed sample is not counted, so if any load fails the listener never fires.
        SoundEntry entry = findEntryById(sampleId);
        if (entry != null) {
            entry.setReady(status == 0);
        }
        if (status == 0) {
            loadedCount++;
        }
        // every sample has loaded successfully
        if (status == 0 && loadedCount == streams.size()) {
            listener.onSuccess();
        }
    }

    /**
     * Returns the largest sample id in streams, or 0 when streams is empty.
     */
    private int findMaxLoadId() {
        int maxId = 0;
        for (Map.Entry<Integer, SoundEntry> entry : streams.entrySet()) {
            SoundEntry value = entry.getValue();
            if (value.getLoadId() > maxId) {
                maxId = value.getLoadId();
            }
        }
        return maxId;
    }

    public void loadSounds(Context context, final SuccessListener listener) throws Exception {
        if (this.soundResIds == null || this.soundResIds.size() == 0) {
            throw new Exception("Sounds not set");
        }

        // At most two streams play at once, on the music stream.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                SoundPlayer.this.onLoadComplete(listener, soundPool, sampleId, status);
            }

        });

        int soundCount = soundResIds.size();
        // A fresh map and counter are made on each call, so a reload counts from zero.
        streams = new HashMap<>();
        loadedCount = 0;

        int index = 0;
        for (int i = 0; i < soundCount; i++) {
            // Map keys collapse duplicate resource ids, and onLoadComplete compares against the
            // map size, not the list size.
            streams.put(soundResIds.get(i), new SoundEntry(0, false));
        }

        // Iterates in HashMap order, so the priority passed to load (1 for the first entry
        // visited, 2 for the next, and so on) need not follow the list order.
        for (Map.Entry<Integer, SoundEntry> entry : streams.entrySet()) {
            index++;
            SoundEntry soundEntry = entry.getValue();
            soundEntry.setLoadId(soundPool.load(context, entry.getKey(), index));
        }

    }

    /**
     * Does nothing before loadSounds has created the pool.
     */
    public void stop() {
        if (soundPool != null) {
            EventTracker.trackEvent(logTag, "STOP");
            soundPool.stop(streamId);
        }
    }

    private class SoundEntry {
        private boolean ready;
        private int loadId;

        public SoundEntry(int id, boolean ready) {
            this.ready = ready;
            loadId = id;
        }

        public int getLoadId() {
            return loadId;
        }

        public void setReady(boolean ready) {
            this.ready = ready;
        }

        public void setLoadId(int loadId) {
            this.loadId = loadId;
        }
    }

}
