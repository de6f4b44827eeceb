/*
 * Holds one device's record as plain fields with getters and setters, and converts it to and from
 * a single line of text. toString writes every field except image as name=value pairs, with text
 * fields in single quotes. setInitialValue reads such a line back by splitting on commas and
 * equals signs and matching each name. Fields absent from the text keep their current values, so
 * parsing into a fresh bean leaves them at their defaults.
 */
package com.cyvitor.bbj.bean;

public class DeviceInfoBean {
    public long gmtModified;
    public String categoryImage;
    public String netType;
    public String nickName;
    public String nodeType;
    public String productKey;
    public String deviceName;
    public String productName;
    /**
     * Starts as an empty string, while the other text fields start as null.
     */
    public String iotId = "";
    public String identityAlias;
    public int owned;
    public String identityId;
    public String thingType;
    public int status;
    /**
     * Written as true or false by toString and read back with Boolean.parseBoolean, so any text
     * other than true, in any letter case, gives false.
     */
    public boolean isNotBinded;
    /**
     * 对应的图片
     * */
    public int image;

    public long getGmtModified() {
        return gmtModified;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public String getNetType() {
        return netType;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getProductName() {
        return productName;
    }

    public String getIdentityAlias() {
        return identityAlias;
    }

    public int getOwned() {
        return owned;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getThingType() {
        return thingType;
    }

    public int getStatus() {
        return status;
    }

    public boolean isNotBinded() {
        return isNotBinded;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setIdentityAlias(String identityAlias) {
        this.identityAlias = identityAlias;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public void setNotBinded(boolean notBinded) {
        isNotBinded = notBinded;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public int getImage() {
        return image;
    }

    @Override
    public String toString() {
        // setInitialValue parses this exact format. A value containing commas or quotes will not
        // read back correctly, and a null field is written as the text "null".
        return "DeviceInfoBean{" +
                "gmtModified=" + gmtModified +
                ",categoryImage='" + categoryImage + '\'' +
                ",netType='" + netType + '\'' +
                ",nickName='" + nickName + '\'' +
                ",nodeType='" + nodeType + '\'' +
                ",productKey='" + productKey + '\'' +
                ",deviceName='" + deviceName + '\'' +
                ",productName='" + productName + '\'' +
                ",identityAlias='" + identityAlias + '\'' +
                ",iotId='" + iotId + '\'' +
                ",owned=" + owned +
                ",identityId='" + identityId + '\'' +
                ",thingType='" + thingType + '\'' +
                ",status=" + status +
                ",isNotBinded=" + isNotBinded +
                '}';
    }

    /**
     * Parses a string in the form produced by {@link #toString()} back into the fields.
     */
    public void setInitialValue(String value) {
        int length;
        // A line with neither brace is ignored and leaves every field unchanged.
        if ((-1 != value.lastIndexOf('{')) || (-1 != value.lastIndexOf('}'))) {
            // Takes the text between the first '{' and the last '}'. For example,
            // "DeviceInfoBean{owned=1}" gives "owned=1". A missing '}' (as in "X{") makes the
            // substring go out of range.
            value = value.substring(value.indexOf('{') + 1, value.lastIndexOf('}'));
            // For example, "DeviceInfoBean{gmtModified=5,nickName='a',status=1}" gives the three
            // entries "gmtModified=5", "nickName='a'" and "status=1", each handled below.
            String[] arrtitems = value.split(",");
            length = arrtitems.length;
            for (int i = 0; i < length; i++) {
                String[] items;
                // Quoted entries have all quotes stripped and are split with limit 2, which keeps
                // an empty value. "nickName=''" becomes "nickName=" and then ["nickName", ""], so
                // nickName is set to an empty string rather than skipped.
                if (-1 != arrtitems[i].lastIndexOf('\'')) {
                    value = arrtitems[i];
                    value = value.replace("'", "");
                    // Everything after the first '=' is the value; toString writes a null field as
                    // 'null', which reads back as null.
                    items = value.split("=", 2);
                    if (items.length > 1 && items[1].equals("null")) {
                        items[1] = null;
                    }
                } else {
                    // Unquoted entries hold numbers or booleans; without a limit, trailing empty
                    // parts are dropped, and text after a second '=' is never read because only
                    // items[1] is used.
                    items = arrtitems[i].split("=");
                }
                // An entry that is only "=" splits to an empty array, which this test skips.
                if (items.length > 0) {
                    // Names are matched by containment, not equality, and tested in this order.
                    // The first name found inside the key wins, so a key such as "xstatus" still
                    // sets status.
                    if (-1 != items[0].lastIndexOf("gmtModified")) {
                        // Split drops trailing empty parts, so "gmtModified=" gives length 1 and
                        // an empty number leaves the field as it was.
                        if (items.length > 1) {
                            // Long.parseLong throws NumberFormatException on non-numeric text,
                            // which ends the parse with earlier fields already set and later ones
                            // unread.
                            setGmtModified(Long.parseLong(items[1]));
                        }
                    } else if (-1 != items[0].lastIndexOf("categoryImage")) {
                        if (items.length > 1) {
                            setCategoryImage(items[1]);
                        }
                    } else if (-1 != items[0].lastIndexOf("netType")) {
                        if (items.length > 1) {
                            setNetType(items[1]);
                        }
                    } else if (-1 != items[0].lastIndexOf("nickName")) {
                        if (items.length > 1) {
                            setNickName(items[1]);
                        }
                    } else if (-1 != items[0].lastIndexOf("nodeType")) {
                        if (items.length > 1) {
                            setNodeType(items[1]);
                        }
                    } else if (-1 != items[0].lastIndexOf("deviceName")) {
                        if (items.length > 1) {
                            setDeviceName(items[1]);
                        }
                    } else if (-1 != items[0].lastIndexOf("productName")) {
                        if (items.length > 1) {
                            setProductName(items[1]);
                        }
                    } else if (-1 != items[0].lastIndexOf("identityAlias")) {
                        if (items.length > 1) {
                            setIdentityAlias(items[1]);
                        }
                    } else if (-1 != items[0].lastIndexOf("iotId")) {
                        // An iotId written as 'null' reads back as null here, not as the empty
                        // string it starts as.
                        if (items.length > 1) {
                            setIotId(items[1]);
                        }
                    } else if (-1 != items[0].lastIndexOf("owned")) {
                        if (items.length > 1) {
                            // Like gmtModified, a non-numeric value throws; owned and status are
                            // ints, so toString writes them as plain integers that parse back.
                            setOwned(Integer.parseInt(items[1]));
                        }
                    } else if (-1 != items[0].lastIndexOf("identityId")) {
                        if (items.length > 1) {
                            setIdentityId(items[1]);
                        }
                    } else if (-1 != items[0].lastIndexOf("thingType")) {
                        if (items.length > 1) {
                            setThingType(items[1]);
                        }
                    } else if (-1 != items[0].lastIndexOf("status")) {
                        if (items.length > 1) {
                            setStatus(Integer.parseInt(items[1]));
                        }
                    } else if (-1 != items[0].lastIndexOf("isNotBinded")) {
                        if (items.length > 1) {
                            setNotBinded(Boolean.parseBoolean(items[1]));
                        }
                    } else if (-1 != items[0].lastIndexOf("productKey")) {
                        if (items.length > 1) {
                            // productKey is tested last though toString writes it sixth. The test
                            // order never changes which entry is read, only which name wins when a
                            // key contains several.
                            setProductKey(items[1]);
                        }
                    }
                }
            }
        }
    }
}
