/*
 * Keeps a local SQLite copy of reference lists: states, districts, cities, course and education
 * types, specialisations, gender, experience, salary, skills and more. Each list is a flat table
 * of an id, one or more labels and usually activestatus and status columns. The tables are created
 * by createmasterdata, not by onCreate, so createmasterdata must run before any insert or query.
 * Insert methods add one row per call, get methods turn an id into a label or a label into an id,
 * and list methods return every label of a table, most headed by a fixed prompt string.
 * deleteDataClass empties every table, so a reload is a delete followed by inserts.
 */
package zenrilin.jobportald.DatabaseFile;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on SQLiteOpenHelper to open and cache the connection. Schema setup lives in
 * createmasterdata rather than in the open-helper callbacks.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Every table uses IF NOT EXISTS, so createmasterdata can run on each start without error and
     * without touching existing rows. No column is a primary key or unique, so inserting the same
     * id twice leaves two rows, and the single-value getters then return whichever match the
     * cursor visits last. INTEGER columns get integer affinity, so the string "5" passed by an
     * insert method is stored as the integer 5, while VARCHAR columns keep text.
     */
    public static final String CREATE_state = "CREATE TABLE IF NOT EXISTS statedet(id INTEGER,state VARCHAR)";
    /**
     * stateid is VARCHAR, so it holds statedet ids as text. A comparison with a bare number still
     * matches, because SQLite turns the literal into text for a TEXT-affinity column.
     */
    public static final String CREATE_district = "CREATE TABLE IF NOT EXISTS districtdet(id INTEGER, stateid VARCHAR, district VARCHAR, activestatus INTEGER, status INTEGER)";
    /**
     * citydet holds both the owning stateid and the districtid. getAllDistrict and getdisostn
     * filter it on stateid, and getCityid returns its districtid.
     */
    public static final String CREATE_city = "CREATE TABLE IF NOT EXISTS citydet(id INTEGER, stateid VARCHAR, districtid VARCHAR,city VARCHAR,activestatus INTEGER,status INTEGER)";


    /**
     * The table has the same name as its label column, which is why getCoursetypr reads
     * "coursetype FROM coursetype".
     */
    public static final String CREATE_coursetype = "CREATE TABLE IF NOT EXISTS coursetype(id INTEGER, coursetype VARCHAR,description VARCHAR,activestatus INTEGER,status INTEGER)";
    /**
     * shortname here is the key that gteEduid resolves to an id.
     */
    public static final String CREATE_educationtype = "CREATE TABLE IF NOT EXISTS educationtype(id INTEGER, educationtype VARCHAR, shortname VARCHAR,activestatus INTEGER,status INTEGER)";
    /**
     * The table is spelled specializationtab, while the education table spells its column
     * specialisation; queries use both spellings exactly as written.
     */
    public static final String CREATE_special = "CREATE TABLE IF NOT EXISTS specializationtab(id INTEGER, specialization VARCHAR,activestatus INTEGER,status INTEGER)";
    /**
     * specialisation and educationtype hold referencing values as text. getCoursetype(int) filters
     * on educationtype, and getAllspecialid reads specialisation.
     */
    public static final String CREATE_education = "CREATE TABLE IF NOT EXISTS education(id INTEGER, education VARCHAR, shortname VARCHAR, specialisation VARCHAR, educationtype VARCHAR, activestatus INTEGER,status INTEGER)";
    public static final String CREATE_gender = "CREATE TABLE IF NOT EXISTS gender(id INTEGER, gender VARCHAR, activestatus INTEGER, status INTEGER)";
    public static final String CREATE_employertype = "CREATE TABLE IF NOT EXISTS emptype(id INTEGER, employertype VARCHAR, activestatus INTEGER,status INTEGER)";
    public static final String CREATE_experience = "CREATE TABLE IF NOT EXISTS experiencetab(id INTEGER, experience VARCHAR, activestatus INTEGER, status INTEGER)";
    public static final String CREATE_gradingsystem = "CREATE TABLE IF NOT EXISTS gradingsystemtab(id INTEGER, gradename VARCHAR, activestatus INTEGER, status INTEGER)";
    public static final String CREATE_jobtype = "CREATE TABLE IF NOT EXISTS jobtypetab(id INTEGER, jobtype VARCHAR, activestatus INTEGER, status INTEGER)";
    public static final String CREATE_language = "CREATE TABLE IF NOT EXISTS languagetab(id INTEGER, language VARCHAR, activestatus INTEGER, status INTEGER)";
    /**
     * minstaff and maxstaff are VARCHAR, so any SQL comparison on them is by text, not by number.
     */
    public static final String CREATE_noofstaffs = "CREATE TABLE IF NOT EXISTS noofstaffstab(id INTEGER, noofstaffs VARCHAR, minstaff VARCHAR, maxstaff VARCHAR, activestatus INTEGER, status INTEGER)";
    public static final String CREATE_phydisabletab = "CREATE TABLE IF NOT EXISTS phydisabletab(id INTEGER, disability VARCHAR, description VARCHAR, activestatus INTEGER, status INTEGER)";
    public static final String CREATE_proficiency = "CREATE TABLE IF NOT EXISTS proficiencytab(id INTEGER, proficiency VARCHAR, activestatus INTEGER, status INTEGER)";
    public static final String CREATE_reasonforrejection = "CREATE TABLE IF NOT EXISTS reasonforrejectiontab(id INTEGER, reasonname VARCHAR,description VARCHAR, activestatus INTEGER, status INTEGER)";
    public static final String CREATE_role = "CREATE TABLE IF NOT EXISTS roletab(id INTEGER, role VARCHAR,activestatus INTEGER, status INTEGER)";
    public static final String CREATE_sala = "CREATE TABLE IF NOT EXISTS salarytab(id INTEGER, salary VARCHAR,activestatus INTEGER, status INTEGER)";
    /**
     * shortname is what getSector(String) returns, while getSector() lists the sector column.
     */
    public static final String CREATE_sector = "CREATE TABLE IF NOT EXISTS sectortab(id INTEGER, sector VARCHAR,shortname VARCHAR,icon VARCHAR,activestatus INTEGER, status INTEGER)";
    /**
     * shortname serves both as the label listed by getAllSkills and as the lookup key in
     * getPartiskillid, so two skills with the same shortname cannot be told apart.
     */
    public static final String CREATE_skill = "CREATE TABLE IF NOT EXISTS skilltab(id INTEGER, sectorid VARCHAR,skill VARCHAR,shortname VARCHAR,skillset VARCHAR,activestatus INTEGER, status INTEGER)";

    /**
     * Holds the writable handle from the most recent insert; each insert reassigns it, and the
     * read methods use their own locals instead. SQLiteOpenHelper caches its connection, so
     * repeated getWritableDatabase calls return the same open database rather than reopening the
     * file.
     */
    private SQLiteDatabase database;

    /**
     * Name and version go straight to SQLiteOpenHelper. Because onCreate and onUpgrade are empty,
     * neither the first open nor a higher version changes the schema.
     */
    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Each insert method takes the same steps: fetch the writable database, switch it to
     * write-ahead logging, copy the arguments into ContentValues under the table's column names,
     * and call insert. SQLiteDatabase.insert catches SQL errors and returns -1, and that result is
     * dropped here. A row sent before createmasterdata has run is therefore lost without an
     * exception.
     */
    public void insertcoursetype(String id, String coursetype, String description, String activestatus, String status) {
        database = this.getWritableDatabase();
        // Write-ahead logging lets reads proceed while a write is in progress. Android throws
        // IllegalStateException if this is called while a transaction is open, so inserts must not
        // run inside one on this connection.
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("coursetype", coursetype);
        contentValues.put("description", description);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("coursetype", null, contentValues);
    }

    /**
     * Writes only the two columns statedet has; states carry no activestatus or status.
     */
    public void insertstate(String id, String state) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("state", state);
        database.insert("statedet", null, contentValues);
    }

    /**
     * stateid goes into a VARCHAR column and stays text, while a numeric id is stored as an
     * integer.
     */
    public void insertdistrict(String id, String stateid, String district, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("stateid", stateid);
        contentValues.put("district", district);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("districtdet", null, contentValues);
    }

    /**
     * Parameters follow column order, so the city name lands in column 3. That is the index
     * getAllCurrent, getAllDistrict and getdisostn read after SELECT *.
     */
    public void insertcity(String id, String stateid, String districtid, String city, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("stateid", stateid);
        contentValues.put("districtid", districtid);
        contentValues.put("city", city);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("citydet", null, contentValues);
    }

    /**
     * shortname is the key gteEduid searches and the value getEducationshort returns for an id.
     */
    public void inserteducationtype(String id, String educationtype, String shortname, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("educationtype", educationtype);
        contentValues.put("shortname", shortname);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("educationtype", null, contentValues);
    }

    /**
     * The specialization label is the key gteSpecid searches, so duplicate labels resolve to the
     * last matching id.
     */
    public void insertspecialization(String id, String specialization, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("specialization", specialization);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("specializationtab", null, contentValues);
    }


    /**
     * educationtype is what getCoursetype(int) filters on, and specialisation is what
     * getAllspecialid returns. Both are kept as text in VARCHAR columns.
     */
    public void inserteducation(String id, String education, String shortname, String specialisation, String educationtype, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("education", education);
        contentValues.put("shortname", shortname);
        contentValues.put("specialisation", specialisation);
        contentValues.put("educationtype", educationtype);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("education", null, contentValues);
    }

    /**
     * Row shape for emptype: id, employertype, activestatus, status, in the same insert pattern.
     */
    public void insertemptype(String id, String employertype, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("employertype", employertype);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("emptype", null, contentValues);
    }

    /**
     * gender is column 1, the position getAllGender reads after SELECT *.
     */
    public void insertgender(String id, String gender, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("gender", gender);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("gender", null, contentValues);
    }

    /**
     * The experience label stored here is what getExper returns for the row's id.
     */
    public void insertexperience(String id, String experience, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("experience", experience);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("experiencetab", null, contentValues);
    }

    /**
     * Adds one gradingsystemtab row with its gradename label.
     */
    public void insertgradingsys(String id, String gradename, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("gradename", gradename);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("gradingsystemtab", null, contentValues);
    }

    /**
     * Adds one jobtypetab row with its jobtype label.
     */
    public void insertjobtype(String id, String jobtype, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("jobtype", jobtype);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("jobtypetab", null, contentValues);
    }

    /**
     * The language label is both what getAllLang lists and the key gtelangid resolves back to an
     * id.
     */
    public void insertlang(String id, String language, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("language", language);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("languagetab", null, contentValues);
    }

    /**
     * Stores the noofstaffs label plus its minstaff and maxstaff bounds, all as text.
     */
    public void insertstaff(String id, String noofstaffs, String minstaff, String maxstaff,String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("noofstaffs", noofstaffs);
        contentValues.put("minstaff", minstaff);
        contentValues.put("maxstaff", maxstaff);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("noofstaffstab", null, contentValues);
    }

    /**
     * disability is column 1, read by getAllDisability and returned by getDisabi for an id;
     * description is stored but not read by these getters.
     */
    public void insertphydisable(String id, String disability,String description, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("disability", disability);
        contentValues.put("description", description);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("phydisabletab", null, contentValues);
    }

    /**
     * proficiency is column 1 of proficiencytab, the value getProfici lists.
     */
    public void insertprof(String id, String proficiency, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("proficiency", proficiency);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("proficiencytab", null, contentValues);
    }

    /**
     * Adds a reasonforrejectiontab row with its reasonname and description.
     */
    public void insertreaname(String id, String reasonname,String description, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("reasonname", reasonname);
        contentValues.put("description", description);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("reasonforrejectiontab", null, contentValues);
    }

    /**
     * The role label is what getJobrole returns for this id.
     */
    public void insertrole(String id, String role, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("role", role);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("roletab", null, contentValues);
    }

    /**
     * The salary label is what getSalary returns for this id.
     */
    public void insertsala(String id, String salary, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("salary", salary);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("salarytab", null, contentValues);
    }


    /**
     * sector goes to column 1 and is listed by getSector(), while shortname is what
     * getSector(String) returns.
     */
    public void insertsector(String id, String sector,String shortname,String icon, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("sector", sector);
        contentValues.put("shortname", shortname);
        contentValues.put("icon", icon);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("sectortab", null, contentValues);
    }

    /**
     * sectorid is stored as text; shortname is the skill key used by getPartiskillid and
     * getParrtiskill.
     */
    public void insertskill(String id, String sectorid,String skill,String shortname,String skillset, String activestatus, String status) {
        database = this.getWritableDatabase();
        database.enableWriteAheadLogging();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("sectorid", sectorid);
        contentValues.put("skill", skill);
        contentValues.put("shortname", shortname);
        contentValues.put("skillset", skillset);
        contentValues.put("activestatus", activestatus);
        contentValues.put("status", status);
        database.insert("skilltab", null, contentValues);
    }

    /**
     * Runs the 21 CREATE statements one by one, outside any transaction. If one fails, the tables
     * before it stay created, and thanks to IF NOT EXISTS a later call creates only the ones still
     * missing. This must run before any insert, get or deleteDataClass, because onCreate creates
     * nothing.
     */
    public void createmasterdata() {

        // The first getWritableDatabase call also creates the database file if needed and runs the
        // empty onCreate.
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(CREATE_coursetype);
        db.execSQL(CREATE_state);
        db.execSQL(CREATE_district);
        db.execSQL(CREATE_city);
        db.execSQL(CREATE_educationtype);
        db.execSQL(CREATE_special);
        db.execSQL(CREATE_education);
        db.execSQL(CREATE_gender);
        db.execSQL(CREATE_employertype);
        db.execSQL(CREATE_experience);
        db.execSQL(CREATE_gradingsystem);
        db.execSQL(CREATE_jobtype);
        db.execSQL(CREATE_language);
        db.execSQL(CREATE_noofstaffs);
        db.execSQL(CREATE_phydisabletab);
        db.execSQL(CREATE_proficiency);
        db.execSQL(CREATE_reasonforrejection);
        db.execSQL(CREATE_role);
        db.execSQL(CREATE_sala);
        db.execSQL(CREATE_sector);
        db.execSQL(CREATE_skill);
    }

    /**
     * Every single-value getter works this way: bind the argument to ?, walk all matching rows
     * while overwriting the result, so the last match wins and no match returns null. A numeric
     * string such as "12" is converted to 12 before being compared with the INTEGER id column, so
     * it matches. String.valueOf of a null argument gives the text "null", which never equals an
     * integer id, so a null id yields null.
     */
    public String getCity(String cityid) {
        String cityname = null;
        String selectQuery = "SELECT city FROM citydet where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(cityid)});
        if (cursor.moveToFirst()) {
            do {
                cityname = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cityname;
    }
    /**
     * Finds the row by city name and returns its districtid column. Nothing makes city names
     * unique, so a name stored under two districts gives the districtid of the last matching row.
     */
    public String getCityid(String city) {
        String districtid = null;
        String selectQuery = "SELECT districtid FROM citydet where city = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(city)});
        if (cursor.moveToFirst()) {
            do {
                districtid = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return districtid;
    }

    /**
     * Same id-to-label pattern on roletab; the argument is a role id and the result is the role
     * label.
     */
    public String getJobrole(String role) {
        String label = null;
        String selectQuery = "SELECT role FROM roletab where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(role)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * Runs the same query as getEducation; both return the educationtype label for an
     * educationtype id.
     */
    public String getQualifi(String educationtype) {
        String label = null;
        String selectQuery = "SELECT educationtype FROM educationtype where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(educationtype)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * Matches experiencetab.id.
     */
    public String getExper(String experienceid) {
        String label = null;
        String selectQuery = "SELECT experience FROM experiencetab where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(experienceid)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * Matches sectortab.id and returns shortname, not sector.
     */
    public String getSector(String sectorid) {
        String label = null;
        String selectQuery = "SELECT shortname FROM sectortab where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(sectorid)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * The argument is a salarytab id; the result is its salary label, or null.
     */
    public String getSalary(String salary) {
        String label = null;
        String selectQuery = "SELECT salary FROM salarytab where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(salary)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }

    /**
     * Maps a gender id to its label. A label passed instead of an id cannot be converted to a
     * number, so it never equals the integer id and the method returns null.
     */
    public String getGender(String gender) {
        String label = null;
        String selectQuery = "SELECT gender FROM gender where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(gender)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * Same query as getType; both map a coursetype id to its coursetype label.
     */
    public String getCoursetypr(String coursetype) {
        String label = null;
        String selectQuery = "SELECT coursetype FROM coursetype where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(coursetype)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * Maps a specializationtab id to its label; gteSpecid does the reverse.
     */
    public String getSpecia(String specialisation) {
        String label = null;
        String selectQuery = "SELECT specialization FROM specializationtab where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(specialisation)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * Same query as getQualifi.
     */
    public String getEducation(String educationtype) {
        String label = null;
        String selectQuery = "SELECT educationtype FROM educationtype where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(educationtype)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * Same query as getCourseselect; maps an education id to its education label, the reverse of
     * getCourseid.
     */
    public String getCourse(String education) {
        String label = null;
        String selectQuery = "SELECT education FROM education where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(education)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * Maps a languagetab id to its label; gtelangid does the reverse.
     */
    public String getLanguage(String language) {
        String label = null;
        String selectQuery = "SELECT language FROM languagetab where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(language)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * Same query as getCoursetypr.
     */
    public String getType(String coursetype) {
        String label = null;
        String selectQuery = "SELECT coursetype FROM coursetype where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(coursetype)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }
    /**
     * The reverse of gteEduid: an educationtype id goes in and its shortname comes out.
     */
    public String getEducationshort(String educationtype) {
        String shortname = null;
        String selectQuery = "SELECT shortname FROM educationtype where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(educationtype)});
        if (cursor.moveToFirst()) {
            do {
                shortname = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return shortname;
    }
    /**
     * Maps a phydisabletab id to its disability label.
     */
    public String getDisabi(String disability) {
        String label = null;
        String selectQuery = "SELECT disability FROM phydisabletab where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(disability)});
        if (cursor.moveToFirst()) {
            do {
                label = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return label;
    }

    /**
     * List methods share this shape: a prompt string at index 0, then column 1 of every row from
     * SELECT *, so cursor row i lands at list index i+1. The column index depends on the CREATE
     * order, and a column added before the label would change what is listed. There is no ORDER
     * BY, so row order is left to SQLite, and an empty table gives a list holding only the prompt.
     */
    public List<String> getAllGender() {
        List<String> labels = new ArrayList<String>();
        labels.add("Select Gender");
        String selectQuery = "SELECT  * FROM gender";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Column 3 of citydet is city, so this lists every city of every state, with the prompt first.
     */
    public List<String> getAllCurrent() {
        List<String> labels = new ArrayList<String>();
        labels.add("Select CurrentPlace");
        String selectQuery = "SELECT  * FROM citydet";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Reads citydet, not districtdet, so the entries are city names from rows whose stateid is 33.
     * stateid is VARCHAR, so SQLite compares it with the text '33': a row stored as "33" matches,
     * one stored as "033" does not.
     */
    public List<String> getAllDistrict() {
        List<String> labels = new ArrayList<String>();
        labels.add("Select District");
        String selectQuery = "SELECT  * FROM citydet where stateid = 33";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }
    /**
     * Same filter as getAllDistrict but with no prompt, so index 0 is already a city name and an
     * empty result is an empty list.
     */
    public List<String> getAllDistrict1() {
        List<String> labels = new ArrayList<String>();
        String selectQuery = "SELECT  * FROM citydet where stateid = 33";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * The prompt is the bare "Select", and column 1 is disability.
     */
    public List<String> getAllDisability() {
        List<String> labels = new ArrayList<String>();
        labels.add("Select");
        String selectQuery = "SELECT  * FROM phydisabletab";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Overloads getSector(String). This version lists column 1, the sector name, after "Any
     * Industry", while the String overload takes an id and returns shortname.
     */
    public List<String> getSector() {
        List<String> labels = new ArrayList<String>();
        labels.add("Any Industry");
        String selectQuery = "SELECT  * FROM sectortab";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Uses the opposite stateid filter to getAllDistrict on citydet. A row with a NULL stateid
     * appears in neither list, since NULL != 33 evaluates to NULL and fails the WHERE.
     */
    public List<String> getdisostn() {
        List<String> labels = new ArrayList<String>();
        labels.add("Select Outside Tamilnadu");
        String selectQuery = "SELECT  * FROM citydet where stateid != 33";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }


    /**
     * Label-to-id getters parse the id with Integer.parseInt and return 0 when nothing matches, so
     * 0 also means not found. An integer id of 4 comes back from getString as "4" and parses to 4.
     * A NULL id would give null and make parseInt throw NumberFormatException; the finally block
     * still closes the cursor in that case. Here the key is the educationtype shortname.
     */
    public int gteEduid(String educationtype) {
        int id = 0;
        String selectQuery = "SELECT  id FROM educationtype where shortname = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(educationtype)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    id = Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return id;
    }

    /**
     * Same pattern keyed on the specialization label; among rows with the same label, the last one
     * wins.
     */
    public int gteSpecid(String specialization) {
        int id = 0;
        String selectQuery = "SELECT  id FROM specializationtab where specialization = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(specialization)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    id = Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return id;
    }
    /**
     * Same pattern keyed on the language label; the reverse of getLanguage.
     */
    public int gtelangid(String language) {
        int id = 0;
        String selectQuery = "SELECT  id FROM languagetab where language = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(language)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    id = Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return id;
    }

    /**
     * The int is concatenated into the SQL, so educationtype 2 gives "... where educationtype =
     * 2". Against the VARCHAR column SQLite compares the text '2', matching rows inserted with
     * "2". Labels from column 1 (education) follow the "Select Course" prompt. The parameter type
     * matches what gteEduid returns, and its not-found value 0 matches only rows stored as "0".
     */
    public List<String> getCoursetype(int educationtype) {
        List<String> labels = new ArrayList<String>();
        labels.add("Select Course");
        String selectQuery = "SELECT  * FROM education where educationtype = " + educationtype;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Label-to-id lookup on the education table; returns 0 when no row has that label.
     */
    public int getCourseid(String education) {
        int id = 0;
        String selectQuery = "SELECT  id FROM education where education = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(education)});
        try {
            if (cursor.moveToFirst()) {
                do {
                    id = Integer.parseInt(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return id;
    }

    /**
     * Same query as getCourse.
     */
    public String getCourseselect(String id) {
        String id_data = null;
        String selectQuery = "SELECT education FROM education where id = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        if (cursor.moveToFirst()) {
            do {
                id_data = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id_data;
    }

    /**
     * Returns the specialisation text stored on an education row; id 7, for example, runs "SELECT
     * specialisation FROM education where  id = 7". The result is null when no row matches or the
     * column is NULL. It is the raw stored string, so it must be parsed before it can become the
     * int that getAllspecial takes.
     */
    public String getAllspecialid(int id) {
        String id_data = null;
        String selectQuery = "SELECT  specialisation FROM education where  id = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                id_data = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id_data;
    }

    /**
     * Maps a specializationtab id to its label, like getSpecia, but takes an int concatenated into
     * the SQL.
     */
    public String getAllspecial(int id) {
        String id_data = null;
        String selectQuery = "SELECT specialization FROM specializationtab where  id = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                id_data = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id_data;
    }

    /**
     * Differs from getCoursetype(int) only in letter case; this one lists every coursetype label
     * after "Select Course Type".
     */
    public List<String> getcoursetype() {
        List<String> labels = new ArrayList<String>();
        labels.add("Select Course Type");
        String selectQuery = "SELECT  * FROM coursetype";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Lists all language labels after "Select Language".
     */
    public List<String> getAllLang() {
        List<String> labels = new ArrayList<String>();
        labels.add("Select Language");
        String selectQuery = "SELECT  * FROM languagetab";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Lists all proficiency labels after "Select Proficiency".
     */
    public List<String> getProfici() {
        List<String> labels = new ArrayList<String>();
        labels.add("Select Proficiency");
        String selectQuery = "SELECT  * FROM proficiencytab";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * There is no prompt and only shortname is selected, so the label is column 0 and the list
     * holds one entry per skill row, duplicates included.
     */
    public List<String> getAllSkills() {
        List<String> labels = new ArrayList<String>();
        String selectQuery = "SELECT  shortname FROM skilltab";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Returns the id as the raw string from the cursor without parsing it, so no
     * NumberFormatException can arise here; the result is null when no shortname matches.
     */
    public String getPartiskillid(String skills) {
        String id_data = null;
        String selectQuery = "SELECT id FROM skilltab where shortname = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(skills)});
        if (cursor.moveToFirst()) {
            do {
                id_data = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id_data;
    }


    /**
     * The reverse of getPartiskillid, with the int id concatenated into the SQL.
     */
    public String getParrtiskill(int id) {
        String id_data = null;
        String selectQuery = "SELECT shortname FROM skilltab where  id = " + id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                id_data = cursor.getString(0);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return id_data;
    }

    /**
     * Lists the education column of the education table, not educationtype labels, after the
     * prompt.
     */
    public List<String> getallEdutype() {
        List<String> labels = new ArrayList<String>();
        labels.add("Select Education/Qualification");
        String selectQuery = "SELECT  * FROM education";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Empties all 21 tables in the same order as createmasterdata but keeps the tables, so inserts
     * can follow without recreating them. No transaction wraps the deletes, so each commits on its
     * own. If a table is missing, compileStatement throws SQLiteException and the tables after it
     * keep their rows. These statements have no placeholders, so clearBindings has nothing to
     * clear, and the row counts from executeUpdateDelete are dropped.
     */
    public void deleteDataClass() {
        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteStatement Coursetype = db.compileStatement("DELETE FROM coursetype");
        Coursetype.clearBindings();
        Coursetype.executeUpdateDelete();


        SQLiteStatement statedet = db.compileStatement("DELETE FROM statedet");
        statedet.clearBindings();
        statedet.executeUpdateDelete();

        SQLiteStatement districtdet = db.compileStatement("DELETE FROM districtdet");
        districtdet.clearBindings();
        districtdet.executeUpdateDelete();

        SQLiteStatement citydet = db.compileStatement("DELETE FROM citydet");
        citydet.clearBindings();
        citydet.executeUpdateDelete();

        SQLiteStatement educationtype = db.compileStatement("DELETE FROM educationtype");
        educationtype.clearBindings();
        educationtype.executeUpdateDelete();

        SQLiteStatement specializationtab = db.compileStatement("DELETE FROM specializationtab");
        specializationtab.clearBindings();
        specializationtab.executeUpdateDelete();

        SQLiteStatement education = db.compileStatement("DELETE FROM education");
        education.clearBindings();
        education.executeUpdateDelete();

        SQLiteStatement emptype = db.compileStatement("DELETE FROM emptype");
        emptype.clearBindings();
        emptype.executeUpdateDelete();

        SQLiteStatement gender = db.compileStatement("DELETE FROM gender");
        gender.clearBindings();
        gender.executeUpdateDelete();

        SQLiteStatement experiencetab = db.compileStatement("DELETE FROM experiencetab");
        experiencetab.clearBindings();
        experiencetab.executeUpdateDelete();

        SQLiteStatement gradingsystemtab = db.compileStatement("DELETE FROM gradingsystemtab");
        gradingsystemtab.clearBindings();
        gradingsystemtab.executeUpdateDelete();

        SQLiteStatement jobtypetab = db.compileStatement("DELETE FROM jobtypetab");
        jobtypetab.clearBindings();
        jobtypetab.executeUpdateDelete();

        SQLiteStatement languagetab = db.compileStatement("DELETE FROM languagetab");
        languagetab.clearBindings();
        languagetab.executeUpdateDelete();

        SQLiteStatement noofstaffstab = db.compileStatement("DELETE FROM noofstaffstab");
        noofstaffstab.clearBindings();
        noofstaffstab.executeUpdateDelete();

        SQLiteStatement phydisabletab = db.compileStatement("DELETE FROM phydisabletab");
        phydisabletab.clearBindings();
        phydisabletab.executeUpdateDelete();

        SQLiteStatement proficiencytab = db.compileStatement("DELETE FROM proficiencytab");
        proficiencytab.clearBindings();
        proficiencytab.executeUpdateDelete();

        SQLiteStatement reasonforrejectiontab = db.compileStatement("DELETE FROM reasonforrejectiontab");
        reasonforrejectiontab.clearBindings();
        reasonforrejectiontab.executeUpdateDelete();

        SQLiteStatement roletab = db.compileStatement("DELETE FROM roletab");
        roletab.clearBindings();
        roletab.executeUpdateDelete();

        SQLiteStatement salarytab = db.compileStatement("DELETE FROM salarytab");
        salarytab.clearBindings();
        salarytab.executeUpdateDelete();

        SQLiteStatement sectortab = db.compileStatement("DELETE FROM sectortab");
        sectortab.clearBindings();
        sectortab.executeUpdateDelete();

        SQLiteStatement skilltab = db.compileStatement("DELETE FROM skilltab");
        skilltab.clearBindings();
        skilltab.executeUpdateDelete();
    }

    /**
     * Left empty, so opening the database creates no tables; createmasterdata does that.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    /**
     * Left empty, so raising the version passed to the constructor leaves existing tables and rows
     * as they are. Because every CREATE uses IF NOT EXISTS, an edited column list never reaches a
     * table that already exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
