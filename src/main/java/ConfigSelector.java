/*
 * Chooses which FileSource reader handles a log file, first by the first two letters of the path
 * (ex/EX gives W3CLogLoader, nc/NC gives LogLoader, in/IN gives W3CLogLoader2, all case-sensitive
 * so "Ex" falls through) and otherwise by reading the file's first line. The choice is made once
 * in the constructor, and getHandler returns it, which is null when the probed file is empty.
 */
import java.io.FileNotFoundException;
import java.util.Properties;
import java.util.StringTokenizer;

public class ConfigSelector
{
	FileSource handler;

	ConfigSelector(Properties props, String fileLocation) throws FileNotFoundException
	{
		selectHandler(props, fileLocation);
	}

	void selectHandler(Properties props, String fileLocation) throws FileNotFoundException
	{
		if (fileLocation.startsWith("ex") || fileLocation.startsWith("EX"))
		{
			this.handler = new W3CLogLoader(props, fileLocation);
		}
		else if (fileLocation.startsWith("nc") || fileLocation.startsWith("NC"))
		{
			this.handler = new LogLoader(props, fileLocation);
		}
		else if (fileLocation.startsWith("in") || fileLocation.startsWith("IN"))
		{
			this.handler = new W3CLogLoader2(props, fileLocation);
		}
		else
		{
			this.handler = new LogLoader(props, fileLocation);
			if (handler.openReader() != 0) //打開ファイルに失敗したらnullを設定
			{
				handler = null;
				throw new FileNotFoundException();
			}
			String line = null;
			if ((line = handler.readLine()) == null)//EOFの場合ハンドラはnull
			{
				handler.closeReader();
				handler = null;
				return;
			}
			handler.closeReader();
			// A first line beginning with "#" switches to W3CLogLoader.
			if (line.startsWith("#"))
			{
				this.handler = new W3CLogLoader(props, fileLocation);
			}
			else
			{
				if (line.indexOf(",") >= 0)
				{
					StringTokenizer st = new StringTokenizer(line,",");
					int tc = st.countTokens();
					// Only more than five comma-separated tokens select W3CLogLoader2, so
					// "a,b,c,d,e,f" qualifies and "a,b,c" keeps the probing LogLoader.
					if (tc > 5)
						this.handler = new W3CLogLoader2(props, fileLocation);
				}
			}
		}
	}

	FileSource getHandler()
	{
		return handler;
	}
}
