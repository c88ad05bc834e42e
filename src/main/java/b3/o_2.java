package b3;

import java.util.List;

/**
 * The work tag DAO: the tags stored for a work spec (table worktag).
 */
public interface o_2 {
    List<String> getTagsForWorkSpec(String workSpecId);
}
