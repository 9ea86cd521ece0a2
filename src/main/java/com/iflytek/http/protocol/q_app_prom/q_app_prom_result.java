package com.iflytek.http.protocol.q_app_prom;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The promotions of the discovery tab: web promotions (lproms), which carry a read mark, and apps
 * (gproms), which page. A web promotion the user has not opened yet puts the red dot on the Mine tab.
 */
public class q_app_prom_result extends BasePageResult {
    private static final long serialVersionUID = 1L;

    public ArrayList<AppPromotion> lproms = new ArrayList<AppPromotion>();
    public ArrayList<AppPromotion> gproms = new ArrayList<AppPromotion>();

    public boolean isEmpty() {
        return lproms.isEmpty() && gproms.isEmpty();
    }

    /** Takes the paging state of other and appends the promotions whose ids this does not hold. */
    @Override
    public void merge(BasePageResult other) {
        super.merge(other);
        if (other instanceof q_app_prom_result) {
            add(lproms, ((q_app_prom_result) other).lproms);
            add(gproms, ((q_app_prom_result) other).gproms);
        }
    }

    private static void add(List<AppPromotion> to, List<AppPromotion> from) {
        for (AppPromotion p : from) {
            if (find(to, p.id) == null) {
                to.add(p);
            }
        }
    }

    private static AppPromotion find(List<AppPromotion> list, String id) {
        for (AppPromotion p : list) {
            if (p.id != null && p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Whether the promotion is read, here or as the web promotion of the same id. */
    public boolean isRead(AppPromotion p) {
        AppPromotion own = find(lproms, p.id);
        return p.isread || (own != null && own.isread);
    }

    /** Marks as read the web promotions that were read in cache. */
    public void synchroCache(q_app_prom_result cache) {
        if (cache != null) {
            for (AppPromotion p : lproms) {
                p.isread = cache.isRead(p);
            }
        }
    }

    /** Whether a web promotion is read neither here nor in cache. */
    public boolean needShowReddot(q_app_prom_result cache) {
        for (AppPromotion p : lproms) {
            if (!p.isread && (cache == null || !cache.isRead(p))) {
                return true;
            }
        }
        return false;
    }
}
