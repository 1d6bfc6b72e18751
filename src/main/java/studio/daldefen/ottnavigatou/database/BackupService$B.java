/*
 * Mutable holder for backup contents: a version number, two string maps, a provider string, a map
 * of string sets, a map of string maps and a list of strings. The collection fields are final and
 * their getters return the live instances, so callers fill them in place. Only ver and prvdr can
 * be replaced through setters.
 */
package studio.daldefen.ottnavigatou.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import studio.daldefen.ottnavigatou.domain.DTO;

@DTO
public final class BackupService$B {

    /**
     * Starts at 4 on a fresh instance until setVer overwrites it.
     */
    public int ver = 4;
    public final HashMap<String, String> c1 = new HashMap<>();

    public final HashMap<String, String> c2 = new HashMap<>();
    public String prvdr = "";
    public final HashMap<String, HashSet<String>> epgm = new HashMap<>();

    public final HashMap<String, HashMap<String, String>> w = new HashMap<>();

    public final ArrayList<String> meta = new ArrayList<>();

    public final int getVer() {
        return this.ver;
    }

    public final void setVer(int i) {
        this.ver = i;
    }

    public final HashMap<String, String> getC1() {
        return this.c1;
    }

    public final HashMap<String, String> getC2() {
        return this.c2;
    }

    public final String getPrvdr() {
        return this.prvdr;
    }

    public final void setPrvdr(String str) {
        this.prvdr = str;
    }

    public final HashMap<String, HashSet<String>> getEpgm() {
        return this.epgm;
    }

    public final HashMap<String, HashMap<String, String>> getW() {
        return this.w;
    }

    public final ArrayList<String> getMeta() {
        return this.meta;
    }
}
