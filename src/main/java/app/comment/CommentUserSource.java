/*
 * Supplies the user ids involved in one comment, its sender and its recipient, leaving out a zero
 * id when the other id is set.
 */
package app.comment;

import com.zalrabex.cherry.model.user.UserIdsSource;
import com.zalrabex.cherry.model.xq.XQCommentEntry;

public class CommentUserSource implements UserIdsSource {
    private XQCommentEntry comment;

    public CommentUserSource(XQCommentEntry comment) {
        this.comment = comment;
    }

    @Override
    public Long[] getUserIds() {
        long fromUserId = comment.getFromUserId();
        long toUserId = comment.getToUserId();
        if (fromUserId != 0 && toUserId != 0) {
            return new Long[]{fromUserId, toUserId};
        } else if (fromUserId != 0) {
            return new Long[]{fromUserId};
        } else {
            // Reached when fromUserId is 0: a recipient of 7 gives {7}, and both ids at 0 give
            // {0}, never an empty array.
            return new Long[]{toUserId};
        }
    }

    public XQCommentEntry getComment() {
        return comment;
    }

    public void setComment(XQCommentEntry comment) {
        this.comment = comment;
    }
}
