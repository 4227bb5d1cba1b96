/*
 * Reply to adding a comment. Gson fills the success flag and the created workout_comment, and
 * isSuccess reports that flag in place of MayBeError's version.
 */
package com.alvevex.gymwolf.model;

import com.google.gson.annotations.SerializedName;

public class AddCommentResponse extends MayBeError {

    @SerializedName("success")
    private boolean success;

    @SerializedName("workout_comment")
    private Comment comment;

    @Override
    public boolean isSuccess() {
        return success;
    }

    public Comment getComment() {
        return comment;
    }
}
