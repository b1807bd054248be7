package config;

import galsatia.pgs.com.galsatia.R;

public final class RawResources {
    /**
     * The ORMLite configuration file that the legacy database helper passes to its OpenHelper.
     */
    public static final int ORMLITE_CONFIG = R.raw.ormlite_config;

    private RawResources() {
    }
}
