/*
 * Builds a text-to-speech template from a fastjson object and decides which of its samples comes
 * first. The constructor copies present keys and wraps each element of the samples array in a
 * TTSSample; getRandomSample then chooses one, caches it in mRandomSample and moves it to the head
 * of the list, while setRandomSample replaces that cached choice.
 */
package com.iflytek.http.protocol.ttstemplate;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class TTSTemplate implements Serializable {

    private static final long serialVersionUID = 1L;
    public String             id;
    public String             name;
    public String             simg;
    public String             backimg;
    public String             ttsid;
    public String             gifimg;

    /**
     * Stays null when the json has no samples key or a null samples value.
     */
    public ArrayList          mTtsSamples;

    public TTSSample mRandomSample;

    public TTSTemplate(JSONObject json) {
        if (json.containsKey("id")) {
            this.id = json.getString("id");
        }
        if (json.containsKey("name")) {
            this.name = json.getString("name");
        }
        if (json.containsKey("ttsid")) {
            this.ttsid = json.getString("ttsid");
        }
        if (json.containsKey("simg")) {
            simg = json.getString("simg");
        }
        if (json.containsKey("backimg")) {
            backimg = json.getString("backimg");
        }
        if (json.containsKey("gifimg")) {
            gifimg = json.getString("gifimg");
        }

        if (json.containsKey("samples")) {
            JSONArray arr = json.getJSONArray("samples");
            if (arr != null) {
                Iterator iterator = arr.iterator();
                mTtsSamples = new ArrayList();
                while (iterator.hasNext()) {
                    // Each array element must be a JSON object, or the cast throws
                    // ClassCastException.
                    JSONObject object = (JSONObject) iterator.next();
                    TTSSample sample = new TTSSample(object);
                    mTtsSamples.add(sample);
                }
            }
        }

    }

    /**
     * Later calls return the cached sample without reordering. Example: samples [A isdef 0, B
     * isdef 1, C isdef 1] pick B or C at random; choosing C leaves [C, A, B]. With no default
     * sample the first one is chosen and the order stays as it was.
     */
    public TTSSample getRandomSample() {
        if (this.mRandomSample != null) {
            return this.mRandomSample;
        }

        if (mTtsSamples != null && !mTtsSamples.isEmpty()) {
            List<TTSSample> def_sample_list = new ArrayList<TTSSample>();
            Iterator<TTSSample> iterator = mTtsSamples.iterator();
            while (iterator.hasNext()) {
                TTSSample sample = iterator.next();
                if ("1".equals(sample.isdef)) {
                    def_sample_list.add(sample);
                }
            }

            Random random = new Random();
            if (def_sample_list.isEmpty()) {
                this.mRandomSample = (TTSSample) mTtsSamples.get(0);
            } else {
                this.mRandomSample = def_sample_list.get(random.nextInt(def_sample_list
                        .size()));
            }

        } else {
            this.mRandomSample = null;
        }
        if (this.mRandomSample != null) {
            // remove matches by equals, which TTSSample leaves as identity, so only this exact
            // object moves.
            mTtsSamples.remove(this.mRandomSample);
            mTtsSamples.add(0, this.mRandomSample);
        }
        return this.mRandomSample;
    }

    /**
     * A sample set here is returned as-is by later getRandomSample calls and is not moved to the
     * list head.
     */
    public void setRandomSample(TTSSample sample) {
        this.mRandomSample = sample;
    }

}
