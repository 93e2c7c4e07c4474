/*
 * Gives beans an identity by id: equals and hashCode look only at id, while showTimes is a plain
 * counter that plays no part in equality.
 */
package com.lorretra.xysdk.bean;

import android.support.annotation.Nullable;

public class IdentifiedBean {
    String id;

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof IdentifiedBean) {
            IdentifiedBean b = (IdentifiedBean) obj;
            // Two null ids compare equal; the argument's getId is used, so a subclass overriding
            // getId affects the result.
            return b.getId() != null ? b.getId().equals(this.id) : this.id == null;
        }
        // For an argument that is not an IdentifiedBean, including null, Object.equals compares
        // identity and so returns false.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    int showTimes;

    public String getId() {
        return id;
    }

    public int getShowTimes() {
        return showTimes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setShowTime(int showTimes) {
        this.showTimes = showTimes;
    }
}
