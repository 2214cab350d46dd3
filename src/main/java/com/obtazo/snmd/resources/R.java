package com.obtazo.snmd.resources;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ic_stat_em_default = 2131099812;

        public static final int ic_large_em_default = 2131099809;
    }
}
