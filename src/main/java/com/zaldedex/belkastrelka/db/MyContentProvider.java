/*
 * Serves a small SQLite catalogue of cartoon episodes through the Android content-provider
 * interface, under the authority string defined below. A private SQLiteOpenHelper subclass creates
 * two tables on first open and fills them with fixed rows: two seasons and ninety episodes, each
 * episode holding a season number, title, link and the short id found at the link's end. Query,
 * insert, delete and update each open the database through the helper, then map the URI to a code
 * with a static UriMatcher and run the matching table operation. Query cursors carry a
 * notification URI, and writes post change notifications, so open cursors can reload.
 */
package com.zaldedex.belkastrelka.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/**
 * Holds no state beyond the helper built in onCreate and the db field, which query, insert, delete
 * and update each overwrite before use; the framework runs onCreate before those calls, so
 * dbHelper is set by then.
 */
public class MyContentProvider extends ContentProvider {

    /**
     * Tag used by every Log call in the class.
     */
    final String LOG_TAG = "MyContentProvider";

    // Fields:
    static final String DATA_ID = "id";

    // Database constants:
    static final String DB_NAME = "belkastrelka";
    /**
     * Table names are also spliced into the CREATE and INSERT strings below, so renaming one here
     * renames it in all SQL built from it.
     */
    private static final String DB_TABLE_SEASONS = "seasons";
    private static final String DB_TABLE_DATA = "data";
    /**
     * Version handed to SQLiteOpenHelper, which compares it with the version stored in the file to
     * choose between onCreate and onUpgrade.
     */
    static final int DB_VERSION = 1;
    /**
     * Season table: an autoincrement key plus the season number and its display title; the key
     * column takes its name from DATA_ID, the same name the data table uses.
     */
    private static final String DB_CREATE_SEASONS =

            "create table " + DB_TABLE_SEASONS +

                    "( " + DATA_ID + " integer primary key autoincrement, " +
                    " season int, " +
                    " title text);";
    /**
     * Episode table: season ties each row to a season number with no declared foreign key, title
     * is the episode name, link the full watch address and youtube the id at its end.
     */
    private static final String DB_CREATE_DATA =

            "create table " + DB_TABLE_DATA +

                    "( " + DATA_ID + " integer primary key autoincrement, " +
                    " season int, " +
                    " title text, " +
                    " link text, " +
                    "youtube text);";

    /**
     * Seeds both season rows with explicit ids 1 and 2 in one multi-row INSERT; the numbers are
     * quoted, but integer column affinity stores them as integers.
     */
    private static final String FILL_TABLE_SEASONS = "\tINSERT INTO '" + DB_TABLE_SEASONS + "' (" +
            DATA_ID + ", " +
            "season, " +
            "title ) VALUES\t" +
            "('1','1', 'Сезон 1')," +
            "('2','2', 'Сезон 2');";

    /**
     * Seeds ninety episodes in one INSERT: ids 1 to 52 carry season 1 and ids 53 to 90 carry
     * season 2. Because ids are given explicitly and the key is AUTOINCREMENT, SQLite records 90
     * as the highest id, so the first row later added through insert on a fresh database gets 91.
     * Each youtube value repeats the part of its link after v=.
     */
    private static final String FILL_TABLE_DATA = "\tINSERT INTO '" + DB_TABLE_DATA + "' (" +
            DATA_ID + ", " +
            "season, " +
            "title, " +
            "link, " +
            "youtube ) VALUES\t" +

            "('1','1', 'Сюрприз из Америки','https://www.youtube.com/watch?v=z4uZjr1iZic'," +
            "'z4uZjr1iZic')," +

            "('2','1', 'Через тюбики','https://www.youtube.com/watch?v=N9YMTa0Ovfs'," +
            "'N9YMTa0Ovfs')," +

            "('3','1', 'Попасть на ТВ','https://www.youtube.com/watch?v=ZIB92QEqA7A'" +
            ",'ZIB92QEqA7A')," +

            "('4','1', 'Одни дома','https://www.youtube.com/watch?v=Sl10Sey6DjA'" +
            ",'Sl10Sey6DjA')," +

            "('5','1', 'Немного заработать','https://www.youtube.com/watch?v=ORcc61C0uf0'" +
            ",'ORcc61C0uf0')," +

            "('6','1', 'Старый новый слон','https://www.youtube.com/watch?v=O8w-vUSrLcM'" +
            ",'O8w-vUSrLcM')," +

            "('7','1', 'Тётя Мотя','https://www.youtube.com/watch?v=b7zx4teFdSY'" +
            ",'b7zx4teFdSY')," +

            "('8','1', 'Артиста много','https://www.youtube.com/watch?v=TAElvvTaGm0'" +
            ",'TAElvvTaGm0')," +

            "('9','1', 'Лекарство','https://www.youtube.com/watch?v=8AOv7Y1jdro'" +
            ",'8AOv7Y1jdro')," +

            "('10','1', 'Вопрос чистоты','https://www.youtube.com/watch?v=i4I4peln_Rk'" +
            ",'i4I4peln_Rk')," +

            "('11','1', 'В поисках попугая','https://www.youtube.com/watch?v=DSAuuNXwi1U'" +
            ",'DSAuuNXwi1U')," +

            "('12','1', 'Рыбалка для Бублика','https://www.youtube.com/watch?v=HYPCEx6Id2c'" +
            ",'HYPCEx6Id2c')," +

            "('13','1', 'Квартет','https://www.youtube.com/watch?v=8LWRvJcqVKA'" +
            ",'8LWRvJcqVKA')," +

            "('14','1', 'Цирк - это диагноз','https://www.youtube.com/watch?v=OIr60ybsiP0'" +
            ",'OIr60ybsiP0')," +

            "('15','1', 'Из песочницы к звёздам','https://www.youtube.com/watch?v=70696sDR6RQ'" +
            ",'70696sDR6RQ')," +

            "('16','1', 'Снова к звёздам','https://www.youtube.com/watch?v=SXK6bx1Z2Y8'" +
            ",'SXK6bx1Z2Y8')," +

            "('17','1', 'Впервые на арене','https://www.youtube.com/watch?v=6cgTOtSSsfk'" +
            ",'6cgTOtSSsfk')," +

            "('18','1', 'Принцесса цирка','https://www.youtube.com/watch?v=cLrf_KcAXh8'" +
            ",'cLrf_KcAXh8')," +

            "('19','1', 'Страшная история','https://www.youtube.com/watch?v=IY2siNF6xes'" +
            ",'IY2siNF6xes')," +

            "('20','1', 'Глубина резкости','https://www.youtube.com/watch?v=EzvHKFBycus'" +
            ",'EzvHKFBycus')," +

            "('21','1', 'Куда улетают ёлки?','https://www.youtube.com/watch?v=JpisJkeGToU'" +
            ",'JpisJkeGToU')," +

            "('22','1', 'Настоящий дед Мороз','https://www.youtube.com/watch?v=FnGa1InFXgU'" +
            ",'FnGa1InFXgU')," +

            "('23','1', 'Первый снег','https://www.youtube.com/watch?v=no1-pOLnkMI'" +
            ",'no1-pOLnkMI')," +

            "('24','1', 'Повара','https://www.youtube.com/watch?v=rSjfWEUPbuM'" +
            ",'rSjfWEUPbuM')," +

            "('25','1', 'Самый любимый','https://www.youtube.com/watch?v=NbGe0EqZcw4'" +
            ",'NbGe0EqZcw4')," +

            "('26','1', 'Девятый вал','https://www.youtube.com/watch?v=nJy_XhGiTfQ'" +
            ",'nJy_XhGiTfQ')," +

            "('27','1', 'Настоящий герой','https://www.youtube.com/watch?v=JGpjxw3MNd8'" +
            ",'JGpjxw3MNd8')," +

            "('28','1', 'Мамин День Рождения','https://www.youtube.com/watch?v=qIr2WWRvd58'" +
            ",'qIr2WWRvd58')," +

            "('29','1', 'В небо','https://www.youtube.com/watch?v=VR88KDwFlGg'" +
            ",'VR88KDwFlGg')," +

            "('30','1', 'Голова садовая','https://www.youtube.com/watch?v=IoGrJmGqcWk'" +
            ",'IoGrJmGqcWk')," +

            "('31','1', 'Правила движения','https://www.youtube.com/watch?v=Lh_LF_nYSi4'" +
            ",'Lh_LF_nYSi4')," +

            "('32','1', 'Прямой эфир','https://www.youtube.com/watch?v=b47YR-xECdM'" +
            ",'b47YR-xECdM')," +

            "('33','1', 'Трудности севера','https://www.youtube.com/watch?v=zMvAt5vlX68'" +
            ",'zMvAt5vlX68')," +

            "('34','1', 'Это Вам не фокусы','https://www.youtube.com/watch?v=oiI9Bgg31F8'" +
            ",'oiI9Bgg31F8')," +


            "('35','1', 'Чувство полёта','https://www.youtube.com/watch?v=5hqAnKCH1uM'" +
            ",'5hqAnKCH1uM')," +

            "('36','1', 'Поход','https://www.youtube.com/watch?v=BLQmHpZ28yo'" +
            ",'BLQmHpZ28yo')," +

            "('37','1', 'Спасатели','https://www.youtube.com/watch?v=e6rS4k0lQXg'" +
            ",'e6rS4k0lQXg')," +

            "('38','1', 'Спасти Лапулю','https://www.youtube.com/watch?v=G3k4avJNw4o'" +
            ",'G3k4avJNw4o')," +

            "('39','1', 'День Сыра','https://www.youtube.com/watch?v=-15G6q7mJdk'" +
            ",'-15G6q7mJdk')," +

            "('40','1', 'Инкубатор','https://www.youtube.com/watch?v=drCzTOV0Hm8'" +
            ",'drCzTOV0Hm8')," +

            "('41','1', 'День Космонавтики','https://www.youtube.com/watch?v=qLmIngmLBPE'" +
            ",'qLmIngmLBPE')," +

            "('42','1', 'Послание потомкам '," +
            "'https://www.youtube.com/watch?v=H-sUjjpBbhM','H-sUjjpBbhM')," +



            "('43','1', 'Радиоволны','https://www.youtube.com/watch?v=EYoo88PcVv0'" +
            ",'EYoo88PcVv0')," +

            "('44','1', 'Приятель по разуму','https://www.youtube.com/watch?v=y_TfHjDYsIY'" +
            ",'y_TfHjDYsIY')," +

            "('45','1', 'Страшный Бублик','https://www.youtube.com/watch?v=i2Zrq34gUhI'" +
            ",'i2Zrq34gUhI')," +

            "('46','1', 'Тимуровцы','https://www.youtube.com/watch?v=LCFIydwKNqw'" +
            ",'LCFIydwKNqw')," +

            "('47','1', 'Что будет после меня','https://www.youtube.com/watch?v=SP1Ep-LhP24'" +
            ",'SP1Ep-LhP24')," +

            "('48','1', 'Авиаторы','https://www.youtube.com/watch?v=ZdHphlmXxMA'" +
            ",'ZdHphlmXxMA')," +

            "('49','1', 'Лётчики-Налётчики','https://www.youtube.com/watch?v=GRbdnyqYdh4'" +
            ",'GRbdnyqYdh4')," +

            "('50','1', 'Ловкость лап','https://www.youtube.com/watch?v=_fP3VXcyBoQ'" +
            ",'_fP3VXcyBoQ')," +

            "('51','1', 'Муки творчества','https://www.youtube.com/watch?v=Ye-tG2btb-0'" +
            ",'Ye-tG2btb-0')," +

            "('52','1', 'Сила гипноза','https://www.youtube.com/watch?v=qRWl4oJ838I'" +
            ",'qRWl4oJ838I')," +

            "('53','2', 'Грачи прилетели','https://www.youtube.com/watch?v=hY_iNsVtutk'," +
            "'hY_iNsVtutk')," +

            "('54','2', 'Обман зрения','https://www.youtube.com/watch?v=qA_gZOZWcng'," +
            "'qA_gZOZWcng')," +

            "('55','2', 'Матч века','https://www.youtube.com/watch?v=0b4jYsR0dTY'," +
            "'0b4jYsR0dTY')," +

            "('56','2', 'На линии огня','https://www.youtube.com/watch?v=CFN45wSJ5M4'," +
            "'CFN45wSJ5M4')," +

            "('57','2', 'Эйнштейн','https://www.youtube.com/watch?v=h7HfR3Y7aOI'," +
            "'h7HfR3Y7aOI')," +

            "('58','2', 'Львиная доля','https://www.youtube.com/watch?v=UBjvzPsAj5g'," +
            "'UBjvzPsAj5g')," +

            "('59','2', 'На ринге','https://www.youtube.com/watch?v=-y8UGoCU1q4'," +
            "'-y8UGoCU1q4')," +

            "('60','2', 'Гвоздь программы','https://www.youtube.com/watch?v=7K643_9b62k'," +
            "'7K643_9b62k')," +

            "('61','2', 'Турбомопс','https://www.youtube.com/watch?v=03WogJUX6u0'," +
            "'03WogJUX6u0')," +

            "('62','2', 'Страсти на льду','https://www.youtube.com/watch?v=6DHliAG7ac0'," +
            "'6DHliAG7ac0')," +

            "('63','2', 'Лунная Соната','https://www.youtube.com/watch?v=USNbx9moV3Y',"+
            "'USNbx9moV3Y')," +


            "('64','2', 'Подарочек','https://www.youtube.com/watch?v=TzTSqn_Q1s8'," +
            "'TzTSqn_Q1s8')," +

            "('65','2', 'Душка Мопс','https://www.youtube.com/watch?v=2h-1x7F_XO4'," +
            "'2h-1x7F_XO4')," +

            "('66','2', 'Готовь сани летом','https://www.youtube.com/watch?v=PrpU0A4jvn4'," +
            "'PrpU0A4jvn4')," +

            "('67','2', 'А спорим?!','https://www.youtube.com/watch?v=qsbkmIH3Fg8'," +
            "'qsbkmIH3Fg8')," +

            "('68','2', 'Мечта садовода','https://www.youtube.com/watch?v=eZTaRHdn794'," +
            "'eZTaRHdn794')," +

            "('69','2', 'Актуальное искусство','https://www.youtube.com/watch?v=AdvN-22B9Q0'," +
            "'AdvN-22B9Q0')," +

            "('70','2', 'Пикник','https://www.youtube.com/watch?v=5OAgBtJdaJc'," +
            "'5OAgBtJdaJc')," +

            "('71','2', 'Сосед','https://www.youtube.com/watch?v=6FLXWZOP_zE'," +
            "'6FLXWZOP_zE')," +

            "('72','2', 'За тремя зайцами','https://www.youtube.com/watch?v=zHGa96RCN2Q'," +
            "'zHGa96RCN2Q')," +

            "('73','2', 'Больше энергии','https://www.youtube.com/watch?v=uCvvgckg-4g'," +
            "'uCvvgckg-4g')," +

            "('74','2', 'Антивирус','https://www.youtube.com/watch?v=N2VIvlLjTok'," +
            "'N2VIvlLjTok')," +

            "('75','2', 'Блины','https://www.youtube.com/watch?v=bkr8W89tMPA'," +
            "'bkr8W89tMPA')," +

            "('76','2', 'Троянский пёс','https://www.youtube.com/watch?v=N-8lJl5LAEU'," +
            "'N-8lJl5LAEU')," +

            "('77','2', 'Вам письмо','https://www.youtube.com/watch?v=jYna6VRx6Wo'," +
            "'jYna6VRx6Wo')," +

            "('78','2', 'Синема','https://www.youtube.com/watch?v=8WLxClKAYwo'," +
            "'8WLxClKAYwo')," +


            "('79','2', 'Кто тут главный?','https://www.youtube.com/watch?v=gjuPPy2RFvI'," +
            "'gjuPPy2RFvI')," +

            "('80','2', 'Скалолазы','https://www.youtube.com/watch?v=TLDZ7VT9328'," +
            "'TLDZ7VT9328')," +

            "('81','2', 'Съедобное–несъедобное','https://www.youtube.com/watch?v=Wtg0OnISYHY'," +
            "'Wtg0OnISYHY')," +


            "('82','2', 'Настоящая драма','https://www.youtube.com/watch?v=CxJ-0hj1WGk'," +
            "'CxJ-0hj1WGk')," +

            "('83','2', 'Зелёный континент','https://www.youtube.com/watch?v=JwTfxdBTX34'," +
            "'JwTfxdBTX34')," +

            "('84','2', 'Суперигра','https://www.youtube.com/watch?v=Tq0GMyAsLJI'," +
            "'Tq0GMyAsLJI')," +

            "('85','2', 'Качели','https://www.youtube.com/watch?v=lXVtoGTyW-8'," +
            "'lXVtoGTyW-8')," +

            "('86','2', 'Собачка Павлова','https://www.youtube.com/watch?v=IT2vGlaNSyg'," +
            "'IT2vGlaNSyg')," +

            "('87','2', 'Всё по зубам','https://www.youtube.com/watch?v=nP8VXXkmGAY'," +
            "'nP8VXXkmGAY')," +

            "('88','2', 'Большие гонки','https://www.youtube.com/watch?v=98dZsEbBLN8'," +
            "'98dZsEbBLN8')," +


            "('89','2', 'Признание','https://www.youtube.com/watch?v=x7yMgbSdOW0'," +
            "'x7yMgbSdOW0')," +

            "('90','2', 'Любопытство','https://www.youtube.com/watch?v=bnPCGAqHQ8M'," +
            "'bnPCGAqHQ8M');";


    // Paths:
    static final String DATA_PATH = "data";
    /**
     * These path segments build both the public content URIs and the UriMatcher patterns, so each
     * URI a client is given is one the matcher recognises.
     */
    static final String SEASONS_PATH = "seasons";


    // Amendments to ContentProvider:
    static final String AUTHORITY = "com.zaldedex.belkastrelka.providers.BELKA";

    // Path DB_TABLE_DATA
    public static final Uri DATA_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + DATA_PATH);

    /**
     * Collection MIME type, vnd.android.cursor.dir followed by /vnd., the authority and .data;
     * getType returns it for URI_DATA.
     */
    static final String DATA_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + AUTHORITY + "." + DATA_PATH;
    /**
     * Single-row counterpart on the cursor.item base type, returned by getType for URI_DATA_ID.
     */
    static final String DATA_CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + AUTHORITY + "." + DATA_PATH;

    // Path DB_TABLE_SEASONS
    public static final Uri SEASON_CONTENT_URI = Uri.parse("content://"
            + AUTHORITY + "/" + SEASONS_PATH);

    /**
     * Season MIME types mirror the data ones, but getType returns neither; it gives null for
     * season URIs.
     */
    static final String SEASON_CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE
            + "/vnd." + AUTHORITY + "." + SEASONS_PATH;
    static final String SEASON_CONTENT_ITEM_TYPE = ContentResolver.CURSOR_ITEM_BASE_TYPE
            + "/vnd." + AUTHORITY + "." + SEASONS_PATH;


    // uri types:
    static final int URI_DATA = 1;
    /**
     * Match codes only need to be distinct; data holds 1 and 2, seasons 3 and 4.
     */
    static final int URI_SEASON = 3;
    static final int URI_DATA_ID = 2;
    static final int URI_SEASON_ID = 4;


    // uriMatcher:
    private static final UriMatcher uriMatcher;

    static {
        // NO_MATCH is -1, which match() returns for any URI not added below, sending it to each
        // switch's default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, DATA_PATH, URI_DATA);
        // The # wildcard matches only a run of digits, so in the _ID cases getLastPathSegment is
        // numeric: data/7 gives code 2 and id "7", while data/abc matches nothing.
        uriMatcher.addURI(AUTHORITY, DATA_PATH+"/#",URI_DATA_ID);
        uriMatcher.addURI(AUTHORITY, SEASONS_PATH, URI_SEASON);
        // Code 4 has no case in any switch below, so a URI like seasons/2 takes each method's
        // default branch: null from query, insert and getType, 0 from update and an exception from
        // delete.
        uriMatcher.addURI(AUTHORITY, SEASONS_PATH+"/#",URI_SEASON_ID);
    }


    // DB initialization:
    DBHelper dbHelper;
    /**
     * SQLiteOpenHelper hands back its cached open database after the first call, so each
     * reassignment yields the same connection.
     */
    SQLiteDatabase db;


    /**
     * Builds only the helper; no database file is opened here, so creation and seeding wait for
     * the first getWritableDatabase call in a data method. Returning true reports a successful
     * load.
     */
    @Override
    public boolean onCreate() {
        Log.d(LOG_TAG, "onCreate");

        dbHelper = new DBHelper(getContext());

        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Log.d(LOG_TAG, "query, " + uri.toString());




        // On a new install this first call runs DBHelper.onCreate, which creates and fills both
        // tables before the query reads them.
        db = dbHelper.getWritableDatabase();

        // Stays null for URIs with no case below, and the caller receives that null.
        Cursor cursor = null;
        String orderBy;
        String qselection;

        switch (uriMatcher.match(uri)) {

            case URI_DATA:
                Log.d(LOG_TAG, "URI_DATA");

                // With no caller sort order rows come back by id: a null sortOrder gives ORDER BY
                // id ASC, listing episodes 1 through 90.
                if (TextUtils.isEmpty(sortOrder)){
                    orderBy = DATA_ID+" ASC";}
                else{
                    orderBy = sortOrder;}
                 // The caller's where-clause and its ? arguments pass straight to SQLite; no
                 // grouping or having clause is used.
                 cursor = db.query(DB_TABLE_DATA, projection, selection,
                        selectionArgs,null,
                       null, orderBy);
                // AbstractCursor registers its observer on this URI with descendants included, so
                // changes posted on data/N by insert, update or delete also reach a collection
                // cursor.
                cursor.setNotificationUri(getContext().getContentResolver(),
                        DATA_CONTENT_URI);
                break;


            case URI_DATA_ID:
                String id = uri.getLastPathSegment();
                Log.d(LOG_TAG, "URI_DATA_ID, " + id);


                // The id joins the caller's selection with AND: data/5 with selection season = ?
                // becomes season = ? AND id = 5, so a row must satisfy both and at most one row
                // returns.
                if (TextUtils.isEmpty(selection)){
                    qselection=DATA_ID+" = "+id;
                }else {
                    qselection=selection+" AND "+DATA_ID +" = "+id;
                }

                // Unlike the collection case, sortOrder passes as given; null means no ORDER BY,
                // which matters little for at most one row.
                cursor = db.query(DB_TABLE_DATA,projection,qselection,
                        selectionArgs,null,null,sortOrder);
                // Watches the collection URI rather than data/N, so a change to any episode
                // notifies this single-row cursor too.
                cursor.setNotificationUri(getContext().getContentResolver(),
                        DATA_CONTENT_URI);
                break;


            // Mirrors URI_DATA: same id ASC default, read from the seasons table and tied to
            // SEASON_CONTENT_URI. Nothing in this class posts on that URI, since the write methods
            // handle only data URIs.
            case URI_SEASON:
                Log.d(LOG_TAG, "URI_DATA");


                if (TextUtils.isEmpty(sortOrder)){
                    orderBy = DATA_ID+" ASC";}
                else{
                    orderBy = sortOrder;}
                cursor = db.query(DB_TABLE_SEASONS, projection, selection,
                        selectionArgs,null,
                        null, orderBy);

                cursor.setNotificationUri(getContext().getContentResolver(),
                        SEASON_CONTENT_URI);
                break;


            // Unmatched URIs, seasons/N included, only log here; the null cursor is returned
            // instead of an exception.
            default:
                Log.e(LOG_TAG, "Wrong URI:" + uri);
        }

        return cursor;
    }

    /**
     * Only the data collection URI accepts inserts; values map column names to values, and the key
     * can be left out so SQLite assigns the next id.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Log.d(LOG_TAG, "insert, " + uri.toString());

        db = dbHelper.getWritableDatabase();

        switch (uriMatcher.match(uri)) {

            case URI_DATA:
                long rowID = db.insert(DB_TABLE_DATA, null, values);

                // db.insert returns -1 when the row cannot be written; that failure yields null,
                // as an unmatched URI does, and sends no change notification.
                if (rowID == -1) {
                    return null;
                }
                // Appends the new id to the collection URI, so rowID 91 gives data/91, which
                // URI_DATA_ID then matches.
                Uri resultUri = ContentUris.withAppendedId(DATA_CONTENT_URI, rowID);

                // Posted on the item URI; cursors watching the data collection hear it because
                // they are registered for descendants.
                getContext().getContentResolver().notifyChange(resultUri, null);
                return resultUri;

            // Any other URI, the season collection included, gets null and nothing is written.
            default:
                return null;
        }
        }

    /**
     * Deletes at most one episode, picked by the id in the URI and optionally narrowed by the
     * selection; the count is 0 when no row matches both.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Log.d(LOG_TAG, "delete, " + uri.toString());

        db = dbHelper.getWritableDatabase();

        String qselection;
        int count;

        switch (uriMatcher.match(uri)) {

            case URI_DATA_ID:
                String id = uri.getLastPathSegment();
                Log.d(LOG_TAG, "URI_DATA_ID, " + id);

                // Same id-and-selection join as in query; with no selection only the id decides.
                if (TextUtils.isEmpty(selection)) {
                    qselection = DATA_ID + " = " + id;
                } else {
                    qselection = selection + " AND " + DATA_ID + " = " + id;
                }

                // selectionArgs fill only the ? placeholders of the caller's selection; the
                // appended id is literal text.
                count = db.delete(DB_TABLE_DATA, qselection, selectionArgs);

                // Notifies even when count is 0, so observers may reload with nothing changed.
                getContext().getContentResolver().notifyChange(uri, null);
                break;

            default:
                // Where query, insert and update return null or 0, delete throws for every other
                // URI, the collection URI included, so deleting all episodes at once is refused.
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        return count;
    }

    /**
     * Changes at most one episode, the one named by the id in the URI, with the same
     * id-and-selection clause that delete builds.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        Log.d(LOG_TAG, "update, " + uri.toString());

        db = dbHelper.getWritableDatabase();

        // Starts at 0 so an unmatched URI reports no rows changed instead of failing.
        int count = 0;
        String qselection;

        switch (uriMatcher.match(uri)){

            case URI_DATA_ID:
                String id = uri.getLastPathSegment();
                Log.d(LOG_TAG, "LAST URI_DATA_ID, "+id);

                if (TextUtils.isEmpty(selection)){
                    qselection = DATA_ID+ " = "+ id;}
                else{
                    qselection = selection+ " AND "+ DATA_ID + " = " +id;}
                // Returns the number of rows SQLite changed: 0 when the id does not exist or the
                // selection excludes it.
                count = db.update(DB_TABLE_DATA,values,qselection,selectionArgs);

                // Posted on data/N, which reaches cursors watching the collection URI, including
                // the single-row cursors from query.
                getContext().getContentResolver().notifyChange(uri,null);
                break;

            default:
                Log.e(LOG_TAG, "Wrong URI:" + uri);
        }

        return count;
    }

    /**
     * Only the two data codes have MIME types; season URIs and unmatched ones fall through to
     * null, and no database access is needed.
     */
    @Override
    public String getType(Uri uri) {
        Log.d(LOG_TAG, "getType, " + uri.toString());

        switch (uriMatcher.match(uri)) {

            case URI_DATA:
                return DATA_CONTENT_TYPE;

            case URI_DATA_ID:
                return DATA_CONTENT_ITEM_TYPE;
        }

        return null;
    }


    // Class DBHelper:
    private class DBHelper extends SQLiteOpenHelper {

        Context context;

        public DBHelper(Context context) {
            // A null cursor factory selects the default cursors; DB_NAME names the database file
            // the helper opens or creates.
            super(context, DB_NAME, null, DB_VERSION);
            this.context=context;
        }

        /**
         * Runs once, when the database file does not yet exist, inside a transaction
         * SQLiteOpenHelper opens for it, so a failing statement leaves no half-filled database.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {

            // Each table must exist before its INSERT runs; the seasons pair and the data pair are
            // independent and could swap, but the two statements within a pair cannot.
            sqLiteDatabase.execSQL(DB_CREATE_SEASONS);
            sqLiteDatabase.execSQL(FILL_TABLE_SEASONS);
            sqLiteDatabase.execSQL(DB_CREATE_DATA);
            sqLiteDatabase.execSQL(FILL_TABLE_DATA);
        }

        /**
         * Left empty, so raising DB_VERSION changes only the stored version number; existing rows
         * stay and the seed INSERTs do not run again.
         */
        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        }

    }

}
