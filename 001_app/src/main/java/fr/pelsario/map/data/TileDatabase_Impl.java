package fr.pelsario.map.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sqlite.DatabaseConfiguration2;
import sqlite.SupportDatabase;

import persistence.ChangeTracker;
import persistence.DatabaseConfig;
import persistence.OpenCallback;

import app.tiles.TileDao;
import app.tiles.TileSchemaDelegate;

public final class TileDatabase_Impl extends TileDatabase {
    public volatile TileDao tileDao;

    @Override
    public final ChangeTracker createInvalidationTracker2() {
        // Both maps are empty; only the "tiles" table is tracked for invalidation.
        return new ChangeTracker(this, new HashMap(0), new HashMap(0), "tiles");
    }

    @Override
    public final SupportDatabase createOpenHelper2(DatabaseConfig config) {
        OpenCallback _openCallback = new OpenCallback(config, new TileSchemaDelegate(this), "a2ba8731241d70d4c76ed242121e93f7", "e74b857ac4cd6ebd1304e9e49c733355");
        DatabaseConfiguration2 configuration = new DatabaseConfiguration2(config.context, config.name, _openCallback, false, false);
        return config.helperFactory.create(configuration);
    }

    @Override
    public final List createAutoMigrations(LinkedHashMap autoMigrationSpecs) {
        // No auto-migrations: an empty list, with an empty required-spec set below.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs2() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters2() {
        HashMap converters = new HashMap();
        // TileDao is registered with an empty converter list.
        converters.put(TileDao.class, Collections.emptyList());
        return converters;
    }

    @Override
    public final TileDao tileDao2() {
        // The volatile field lets this unlocked read see a fully built DAO. The locked recheck
        // keeps concurrent first calls from creating two TileDao instances.
        if (this.tileDao != null) {
            return this.tileDao;
        }
        TileDao dao;
        synchronized (this) {
            if (this.tileDao == null) {
                this.tileDao = new TileDao(this);
            }
            dao = this.tileDao;
        }
        return dao;
    }
}
