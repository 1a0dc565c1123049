// Stand-in for the Meizu push SDK's tags result: the tags kept for the push id, read from the
// service's JSON object of tag name to tag id.
package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubTagsStatus {
    private final List<Tag> tagList = new ArrayList<>();

    public SubTagsStatus(String tags) {
        try {
            JSONObject kept = new JSONObject(tags);
            for (Iterator<String> names = kept.keys(); names.hasNext(); ) {
                String name = names.next();
                tagList.add(new Tag(kept.getInt(name), name));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public static class Tag {
        private final int tagId;
        private final String tagName;

        public Tag(int tagId, String tagName) {
            this.tagId = tagId;
            this.tagName = tagName;
        }

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
