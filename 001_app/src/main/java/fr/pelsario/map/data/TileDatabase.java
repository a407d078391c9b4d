package fr.pelsario.map.data;

import persistence.BaseDatabase;

import provider.DatabaseProvider;

import app.tiles.TileDao;

public abstract class TileDatabase extends BaseDatabase {
   public static final DatabaseProvider migration = new DatabaseProvider();
   /**
    * Volatile so a singleton set by one thread is seen fully built by others.
    */
   public static volatile TileDatabase instance;

   public abstract TileDao tileDao2();

   public TileDatabase() {
   }
}
