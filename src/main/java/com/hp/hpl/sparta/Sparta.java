/*
 * Holds one static instance each of two nested interfaces, CacheFactory and Internment; the
 * Internment instance owns a private Hashtable.
 */
package com.hp.hpl.sparta;

import java.util.Hashtable;

public class Sparta {

    public interface CacheFactory {
        
    }
    private static CacheFactory b = new CacheFactory() {

};

    private static class HashtableCache extends Hashtable {

    }

    public interface Internment {

     }

    private static Internment a = new Internment() {

        private final Hashtable a = new Hashtable();


    };
}
