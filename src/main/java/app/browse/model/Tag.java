/*
 * Describes a category tag by key, name, ChannelCategory type and rank. Equality and hashing use
 * only the key field, while getKey builds a per-instance key when none is set. Sort position and
 * special status come from type.
 */
package app.browse.model;

import app.playback.ChannelCategory;
import app.util2.ItemComparatorsKt;

import java.io.Serializable;

public class Tag implements Serializable, Comparable {
    public String key;
    public String name;
    public ChannelCategory type = ChannelCategory.Generic;
    public int rank = Integer.MAX_VALUE;

    public Tag() {
    }

    public Tag(ChannelCategory type, String key, String name) {
        this.type = type;
        this.key = key;
        this.name = name;
    }

    public void setType(ChannelCategory type) {
        this.type = type;
    }

    @Override
    public int compareTo(Object other) {
        return ItemComparatorsKt.compareItems(this, other);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Expects key to be set, as hashCode does; the raw field is compared, not getKey's
        // fallback.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        return key.equals(((Tag) other).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public ChannelCategory getType() {
        // Falls back to Generic when type was set to null.
        return type != null ? type : ChannelCategory.Generic;
    }

    public int getSortOrder() {
        // In ascending order these values put Information first, then All, then every other type
        // at 0, then Favorite, Foreign and Adult last.
        switch (type) {
            case Adult:
                return Integer.MAX_VALUE;
            case Information:
                return Integer.MIN_VALUE;
            case All:
                return Integer.MIN_VALUE + 1;
            case Foreign:
                return Integer.MAX_VALUE - 1;
            case Favorite:
                return Integer.MAX_VALUE - 2;
        }
        return 0;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        // The fallback is rebuilt on each call but stays the same for one instance, since its
        // identity hash is fixed; two unkeyed tags with the same name still get different keys.
        return key != null ? key : "auto-" + name + "@" + System.identityHashCode(this);
    }

    public boolean isSpecial() {
        // Information is not special, even though getSortOrder places it first.
        switch (type) {
            case All:
            case Adult:
            case Foreign:
            case Favorite:
                return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "CAT" + "'" + getName() + "'";
    }
}
