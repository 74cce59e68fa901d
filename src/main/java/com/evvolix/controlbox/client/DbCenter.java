package com.evvolix.controlbox.client;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

/*
 * Database Center: One Record Store Per Name, One String Per Record
 */
public class DbCenter implements LicenseStore
{
    /*
     * DbCenter Constructor
     */
    public DbCenter(WiFiCheema mainApp)
    {
    }

    /*
     * Read Strings In Order, Null When There Is No Record Store
     */
    public String[] read(String rsname)
    {
        RecordStore rs=null;
        try
        {
            rs=RecordStore.openRecordStore(rsname, false);
            // Records are read by ID 1 to n. This needs the IDs to run without gaps, which holds
            // while records are only ever added, as write and update do.
            String[] rsdata=new String[rs.getNumRecords()];
            for(int i=0;i<rsdata.length;i++)
            {
                // Decoded with the platform default charset, the same one getBytes uses in write.
                rsdata[i]=new String(rs.getRecord(i+1));
            }
            return rsdata;
        }
        catch(RecordStoreNotFoundException e)
        {
            // A missing store gives null, while an existing store with no records gives an empty
            // array.
            return null;
        }
        catch(RecordStoreException e)
        {
            // Any other store error also gives null, so callers cannot tell it from a missing
            // store.
            e.printStackTrace();
            return null;
        }
        finally
        {
            // Runs after the returns above too. close ignores null, so a failed open is fine.
            close(rs);
        }
    }

    /*
     * Add Strings To Record Store
     */
    public void write(String rsname, String[] rsdata)
    {
        RecordStore rs=null;
        try
        {
            // Creates the store if needed. Strings are appended after any records it already
            // holds, so two writes of {a,b} and {c} read back as {a,b,c}.
            rs=RecordStore.openRecordStore(rsname, true);
            for(int i=0;i<rsdata.length;i++)
            {
                byte[] b=rsdata[i].getBytes();
                rs.addRecord(b, 0, b.length);
            }
        }
        catch(RecordStoreException e)
        {
            // A failure part way through leaves the strings added so far in the store.
            e.printStackTrace();
        }
        finally
        {
            close(rs);
        }
    }

    /*
     * Replace What Record Store Holds
     */
    public void update(String rsname, String[] rsdata)
    {
        try
        {
            // Deleting a store that does not exist throws. That is ignored, so update on a new
            // name simply creates it.
            RecordStore.deleteRecordStore(rsname);
        }
        catch(RecordStoreException e)
        {
        }
        write(rsname, rsdata);
    }

    /*
     * Make License Record Store Ready
     */
    public void initialize(String rsname)
    {
        // Writing no strings still creates the store, so read gives an empty array, not null.
        write(rsname, new String[0]);
    }

    /*
     * Store Name And Value In License Record Store
     */
    public void saveRecord(String rsname, String name, int value)
    {
        // Two records: the name, then the value as decimal text. They are appended, so each call
        // adds two more.
        String[] rsdata={name,String.valueOf(value)};
        write(rsname, rsdata);
    }

    /*
     * Close Record Store
     */
    private void close(RecordStore rs)
    {
        if(rs!=null)
        {
            try
            {
                rs.closeRecordStore();
            }
            catch(RecordStoreException e)
            {
            }
        }
    }
}
