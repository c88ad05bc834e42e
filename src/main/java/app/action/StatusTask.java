package app.action;

import com.selviro.ai.database.entity.RecordInfoEntity;

import app.ai.callback.Logger;
import app.speech.EntityRepository;
import app.speech.EntityTask;
import app.speech.RepositoryHolder;
import app.speech.ResultCallback2;

/**
 * Result sink for repository lookups; kind picks what happens with the answer. Kind 26 deletes
 * the record it was handed (the delete confirm of the record summary screen): the lookup answers
 * with the row, the delete then answers with Boolean.TRUE.
 */
public final class StatusTask implements ResultCallback2 {
    public final int kind;

    public StatusTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onSuccess2(Object result) {
        switch (this.kind) {
            default:
                if (result instanceof RecordInfoEntity) {
                    // Any mode above 2 deletes the record_info row with that id.
                    EntityRepository repository = RepositoryHolder.repository;
                    EntityRepository.executor.execute(new EntityTask(repository, ((RecordInfoEntity) result).id, this, 3));
                } else if (result == null) {
                    Logger.debug("RecordSummary", "record to delete not found");
                } else {
                    Logger.debug("RecordSummary", "record deleted " + result);
                }
                return;
        }
    }
}
