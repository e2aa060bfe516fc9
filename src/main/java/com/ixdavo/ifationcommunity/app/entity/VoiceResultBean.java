/*
 * Read-only tree of a voice result: top-level domain, text and tts strings plus a nested
 * ResultBean whose description comes with a list of attribute name/value pairs.
 */
package com.ixdavo.ifationcommunity.app.entity;

import java.util.List;

public class VoiceResultBean {

    private String domain;
    private String text;
    private String tts;
    /**
     * result, and the attributes list inside it, are null when unset, so a caller walking
     * getResult().getAttributes() has to check each level.
     */
    private ResultBean result;

    public String getDomain() {
        return domain;
    }

    public String getText() {
        return text;
    }

    public String getTts() {
        return tts;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private String description;
        private List<Attributes> attributes;

        public String getDescription() {
            return description;
        }

        public List<Attributes> getAttributes() {
            return attributes;
        }

        public static class Attributes {

            /**
             * Both parts of an attribute are strings, so numeric values arrive as text.
             */
            private String attrname;
            private String value;

            public String getAttrname() {
                return attrname;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
