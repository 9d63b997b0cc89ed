/*
 * Stores a token string as Base64 text in one fixed file on external storage and reads selected
 * parts of it back. WriteToken replaces any existing file and writes the encoded token. The three
 * readers each read the whole file, decode it, split the decoded text on periods and return chosen
 * segments. All methods share the one File field, so the readers return null until a write has
 * happened or after deleteFile removes it.
 */
package Utilities;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public class ReadWriteTokenFile
{
	/**
	 * Fixed path under the external storage root, shared by every read, write and delete.
	 */
	File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Prsy/LogFile.bin");
	Context c;

	public ReadWriteTokenFile(Context c)
	{
		this.c = c;
	}

	public void WriteToken(String token)
	{
		try
		{
			if (isFileExists())
				file.delete();
			// Creates the parent folder first; otherwise opening the output stream fails when the
			// folder does not yet exist.
			file.getParentFile().mkdirs();
			FileOutputStream fOut = new FileOutputStream(file);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			myOutWriter.append(EncryptToken(token));
			myOutWriter.close();
			fOut.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public String ReadTokenId()
	{
		String token = null;
		try
		{
			if (isFileExists())
			{
				FileInputStream fIn = new FileInputStream(file);
				BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
				String aDataRow = "";
				String aBuffer = "";
				while ((aDataRow = myReader.readLine()) != null)
				{
					// Lines are rejoined with newlines, matching the line-wrapped Base64.DEFAULT
					// output, before the whole text is decoded at once.
					aBuffer += aDataRow + "\n";
				}
				// Takes the second period-separated segment: decoded "abc.42.com.x.y" yields "42".
				token = DecriptToken(aBuffer).split("\\.")[1];
				myReader.close();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return token;
	}

	public String ReadTokenOnly()
	{
		String token = null;
		try
		{
			if (isFileExists())
			{
				FileInputStream fIn = new FileInputStream(file);
				BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
				String aDataRow = "";
				String aBuffer = "";
				while ((aDataRow = myReader.readLine()) != null)
				{
					aBuffer += aDataRow + "\n";
				}
				// Takes the first segment: decoded "abc.42.com.x.y" yields "abc".
				token = DecriptToken(aBuffer).split("\\.")[0];
				myReader.close();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return token;
	}

	private String EncryptToken(String token)
	{
		String encoded = "";
		try
		{
			// Base64.DEFAULT wraps long output into lines and ends it with a newline.
			encoded = Base64.encodeToString(token.getBytes("UTF-8"), Base64.DEFAULT);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return encoded;
	}

	private String DecriptToken(String token)
	{
		String decodedToken = "";
		try
		{
			decodedToken = new String(Base64.decode(token, Base64.DEFAULT), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return decodedToken;
	}

	public boolean isFileExists()
	{
		return file.exists();
	}

	public void deleteFile()
	{
		if (file.exists())
			file.delete();
	}

	public String getLoginFilePackage()
	{
		String pkg = null;
		try
		{
			if (isFileExists())
			{
				FileInputStream fIn = new FileInputStream(file);
				BufferedReader myReader = new BufferedReader(new InputStreamReader(fIn));
				String aDataRow = "";
				String aBuffer = "";
				while ((aDataRow = myReader.readLine()) != null)
				{
					aBuffer += aDataRow + "\n";
				}
				// Rejoins segments 2 to 4 with periods: "abc.42.com.x.y" yields "com.x.y". With
				// fewer than five segments the indexing throws ArrayIndexOutOfBoundsException,
				// which these catch blocks do not handle.
				pkg = DecriptToken(aBuffer).split("\\.")[2] + "." + DecriptToken(aBuffer).split("\\.")[3] + "." + DecriptToken(aBuffer).split("\\.")[4];
				myReader.close();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return pkg;
	}
}
