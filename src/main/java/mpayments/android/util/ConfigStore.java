package mpayments.android.util;

import java.io.IOException;
import java.util.List;

public interface ConfigStore
{
	public final int MODE_SINGLE = 1;
	public final int MODE_MULTI = 2;
	
	public String getName();
	public void setName(String name);
	
	public void setMode(int mode) throws IOException;
	
	public void setEntry(String value, String label);
	public String getValue();
	public void putValue(String name, String value);
		
	public int getCount();
	public List getItems();
	public String getTitle();
	
}
