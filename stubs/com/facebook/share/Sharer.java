// Stand-in for the Facebook SDK's sharer: its result carries the id of the post.
package com.facebook.share;

public interface Sharer {

    class Result {

        private final String postId;

        Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
