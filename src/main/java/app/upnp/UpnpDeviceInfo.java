package app.upnp;

import net.mm2d.upnp.Device;

/**
 * Values are taken from the builder once, so later builder changes do not reach an existing
 * instance.
 */
public class UpnpDeviceInfo implements ServiceNode {
        
        /** Name of the device. */
        public final String name;
        
        /** Derived from source */
        public final Device source;
    
        /** major version of the device. */
        public final int major;

        /** minor version of the device. */
        public final int minor;
 
        /**
         * Reads the builder's fields at this moment; the builder may be reused afterwards.
         */
        public UpnpDeviceInfo(UpnpDeviceInfoBuilder builder, DeviceInfoAccess access) {
                source = builder.source;
                
                String label = builder.label;
                
                major = builder.major;
                minor = builder.minor;
                int flags = builder.flags;

                name = builder.name;
        }
        
        /**
         * Gets the major version of the device.
         * 
         * @return the major version
         */
        public int getMajor() {
                return major;
        }
        
        /**
         * Gets the name of the device.
         * 
         * @return the name of the device
         */
        public String getName() {
                return name;
        }
        
        /**
         * Gets the minor version of the device.
         * 
         * @return the minor version
         */
        public int getMinor() {
                return minor;
        }
        
        /**
         * A Builder class of {@link UpnpDeviceInfo}.
         */
        public static class UpnpDeviceInfoBuilder {
                
                /** The source of the device info. */
                public Device source;
                
                /** The label of the device. */
                public String label;
                
                /** The name of the device. */
                public String name;
                
                /** The active flag of the device. */
                public int flags;
                
                /** The major version of the device. */
                public int major;
                
                /** The minor version of the device. */
                public int minor;
                
                /**
                 * Sets the active flag of the property.
                 * 
                 * @param value
                 *             the active flag to set
                 * @return the this for chaining method calls
                 */
                public UpnpDeviceInfoBuilder setFlags(String value) {
                        // A null, empty or non-numeric value gives 0, and Integer.parseInt does
                        // not trim, so " 1" also gives 0.
                        try {
                                flags = Integer.parseInt(value);
                        }
                        catch (NumberFormatException ignore) {
                                flags = 0;
                        }
                        return this;
                }
                
                /**
                 * Sets the major version of the property.
                 * 
                 * @param value
                 *             the major version to set
                 * @return the this for chaining method calls
                 */
                public UpnpDeviceInfoBuilder setMajor(String value) {
                        // "2" gives 2, while null, "" or "2.0" give 0 because parseInt accepts
                        // only plain integers.
                        try {
                                major = Integer.parseInt(value);
                        }
                        catch (NumberFormatException ignore) {
                                major = 0;
                        }
                        return this;
                }
                
                /**
                 * Sets the minor version of the property.
                 * 
                 * @param value
                 *             the minor version to set
                 * @return the this for chaining method calls
                 */
                public UpnpDeviceInfoBuilder setMinor(String value) {
                        try {
                                // "1" gives 1, while null, "" or "1.5" give 0 because parseInt
                                // accepts only plain integers.
                                minor = Integer.parseInt(value);
                        }
                        catch (NumberFormatException ignore) {
                                minor = 0;
                        }
                        return this;
                }
        }
}
