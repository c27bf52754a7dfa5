/*
 * Builds one session over an open database: for each of the five DAO classes it takes the shared
 * config from the map, clones it, attaches an identity scope, creates the DAO bound to this
 * session and registers it under its entity class. Callers then use either a typed getter or the
 * base session's generic entity methods, which look the DAO up by entity class. All setup happens
 * in the constructor, so every field is final and set before any getter can run.
 */
package com.zalrabex.cherry.model.DB.dao;

import com.zalrabex.cherry.model.DB.entity.CommentMessageEntity;
import com.zalrabex.cherry.model.DB.entity.IDSectionsEntity;
import com.zalrabex.cherry.model.DB.entity.IMMessageEntity;
import com.zalrabex.cherry.model.DB.entity.LoveInfoEntity;
import com.zalrabex.cherry.model.DB.entity.SystemMessageEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity, each with its own copy of the master's config and an identity scope
 * of the given type.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs; cloning keeps the identity scope set up here out of the
     * map's configs, which other sessions may share.
     */
    private final DaoConfig iMMessageDaoConfig;
    private final DaoConfig commentMessageDaoConfig;
    private final DaoConfig systemMessageDaoConfig;
    private final DaoConfig iDSectionsDaoConfig;
    private final DaoConfig loveInfoDaoConfig;

    private final IMMessageDao iMMessageDao;
    private final CommentMessageDao commentMessageDao;
    private final SystemMessageDao systemMessageDao;
    private final IDSectionsDao iDSectionsDao;
    private final LoveInfoDao loveInfoDao;

    /**
     * daoConfigMap must hold an entry for each of the five DAO classes; a missing one makes get
     * return null and the clone call throw NullPointerException before any DAO exists.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        iMMessageDaoConfig = daoConfigMap.get(IMMessageDao.class).clone();
        iMMessageDaoConfig.initIdentityScope(type);

        commentMessageDaoConfig = daoConfigMap.get(CommentMessageDao.class).clone();
        commentMessageDaoConfig.initIdentityScope(type);

        systemMessageDaoConfig = daoConfigMap.get(SystemMessageDao.class).clone();
        systemMessageDaoConfig.initIdentityScope(type);

        iDSectionsDaoConfig = daoConfigMap.get(IDSectionsDao.class).clone();
        iDSectionsDaoConfig.initIdentityScope(type);

        loveInfoDaoConfig = daoConfigMap.get(LoveInfoDao.class).clone();
        loveInfoDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its identity scope, since each DAO is
        // constructed from its finished config.
        iMMessageDao = new IMMessageDao(iMMessageDaoConfig, this);
        commentMessageDao = new CommentMessageDao(commentMessageDaoConfig, this);
        systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);
        iDSectionsDao = new IDSectionsDao(iDSectionsDaoConfig, this);
        loveInfoDao = new LoveInfoDao(loveInfoDaoConfig, this);

        // Registering by entity class lets generic session calls such as insert(entity) find the
        // matching DAO; an entity class left out here would have no DAO for those calls.
        registerDao(IMMessageEntity.class, iMMessageDao);
        registerDao(CommentMessageEntity.class, commentMessageDao);
        registerDao(SystemMessageEntity.class, systemMessageDao);
        registerDao(IDSectionsEntity.class, iDSectionsDao);
        registerDao(LoveInfoEntity.class, loveInfoDao);
    }

    public IMMessageDao getIMMessageDao() {
        return iMMessageDao;
    }

    public CommentMessageDao getCommentMessageDao() {
        return commentMessageDao;
    }

    public SystemMessageDao getSystemMessageDao() {
        return systemMessageDao;
    }

    public IDSectionsDao getIDSectionsDao() {
        return iDSectionsDao;
    }

    public LoveInfoDao getLoveInfoDao() {
        return loveInfoDao;
    }
}
