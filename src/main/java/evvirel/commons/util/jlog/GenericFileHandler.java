package evvirel.commons.util.jlog;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.LogManager;

import evvirel.commons.util.StringUtilities;

/**
 * 这个Java Handler是为了适配Android系统进程模型而开发 当前实现基于FileHandler和属性配置文件的扩展处理
 * <p>
 * handler属性：
 * <ul>
 * <li>limit - 日志文件过大后滚动到新文件的阀值，单位：byte。 {@code <0} 时按0处理，0表示不限制。</li>
 * <li>pattern - 日志文件名称模式，支持前面带路径的描述。未配置时使用"%h/java%u.log"。除FileHandler支持的参数外，还支持如下扩展参数：
 * <ul>
 * <li>%dir - 替换为Android Context对象的getExternalFilesDir({@code null})返回目录；
 * %dir之后第一个"/"与最后一个"/"之间的子路径通过getExternalFilesDir({@code "sub"})创建。</li>
 * <li>%process - 当前进程名字。</li>
 * </ul>
 * </li>
 * <li>count - 循环积累的日志文件数量，{@code <=0} 时按1处理。</li>
 * </ul>
 *
 * 使用前必须先调用{@link #init(Context)}设置Android Context对象。
 */
public final class GenericFileHandler extends FileHandler
{
	private static Context appContext = null;
	private static String cname = GenericFileHandler.class.getName();

	/**
	 * 设置用于获取日志目录的 {@link android.content.Context} 对象，实际保存的是其ApplicationContext
	 * @param context Android {@link android.content.Context}，用于 {@link android.content.Context#getExternalFilesDir(String)}，
	 *       不能为null
	 */
	public static void init(Context context)
	{
		appContext = context.getApplicationContext();
	}
	
	public GenericFileHandler() throws IOException, SecurityException
	{
		// Property keys use the full class name, e.g.
		// "evvirel.commons.util.jlog.GenericFileHandler.limit".
		super(getPattern(cname), getLimit(cname), getCount(cname));
	}
	
	/**
	 * 在属性配置文件中转换pattern模式 
	 * @return 见FileHandler的初始化参数说明
	 * @throws IllegalStateException 当Android Context没有初始化时抛出
	 * @throws IOException 当无法获取外部文件目录时抛出
	 */
	private static String getPattern(String cname) throws IOException
	{
		// The constructor can run from LogManager configuration before the app code runs, so
		// init(Context) must have been called before any logger loads this handler.
		if (appContext == null)
		{
			throw new IllegalStateException(GenericFileHandler.class.getSimpleName()
					+ " has not initialized,call static method init(context) first.");
		}
		
		LogManager manager = LogManager.getLogManager();
		String pattern = manager.getProperty(cname + ".pattern");
		if (pattern == null)
		{
			pattern = "%h/java%u.log";
		}
		else
		{
			pattern = pattern.trim();
			
			final String procSign = "%process";
			if (pattern.contains(procSign))
			{
				// Process names may contain ":" for secondary processes, which lets several
				// processes of one app write separate log files.
				pattern = StringUtilities.replaceWordsAll(pattern, procSign, getProcessName());
			}

			final String dirSign = "%dir";
			int index = pattern.indexOf(dirSign);
			if (index != -1)
			{
				// getExternalFilesDir(param) is called only so the sub directory is created; the
				// pattern still keeps its sub path and only %dir becomes the root path, so
				// "%dir/logs/a.log" turns into "<root>/logs/a.log".
				File rootDir = appContext.getExternalFilesDir(null);
				File dir = rootDir;

				// the sub path lies between the first "/" after the %dir sign and the last "/"
				String sepSign = "/";
				int firstSp = pattern.indexOf(sepSign, index + dirSign.length());
				if (firstSp != -1)
				{
					int lastSp = pattern.lastIndexOf(sepSign);
					// A single "/" after %dir (firstSp == lastSp) means there is no sub directory,
					// so dir stays the root dir.
					if (lastSp > firstSp)
					{
						String param = pattern.substring(firstSp + sepSign.length(), lastSp);
						dir = appContext.getExternalFilesDir(param);
					}
				}

				// Either lookup may return null when external storage is unavailable; this is
				// reported as IOException so the FileHandler constructor fails instead of writing
				// to a path containing "null".
				if (dir == null || rootDir == null)
				{
					throw new IOException("can not get external file dir for pattern '" + dirSign + "'");
				}

				// replace the %dir sign with the root dir of external files
				pattern = StringUtilities.replaceWords(pattern, dirSign, rootDir.getAbsolutePath());
			}
		}

		return pattern;
	}
		
	private static String getProcessName()
	{
		final ActivityManager am = (ActivityManager)appContext.getSystemService(Context.ACTIVITY_SERVICE);
		final List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
		if (processList != null)
		{
			final int pid = android.os.Process.myPid();
			for (final ActivityManager.RunningAppProcessInfo process : processList)
			{
				if (process.pid == pid)
				{
					return process.processName;
				}
			}
		}
		
		// Used when the running process list is null or holds no entry for this pid, so such
		// processes share the "unknown" file name.
		return "unknown";
	}
	
	private static int getLimit(String cname)
	{
		int retIntLimit = 0; // 0表示不限制详细见FileHandler类的说明
		LogManager manager = LogManager.getLogManager();
		String limit = manager.getProperty(cname + ".limit");
		if (limit != null)
		{
			try
			{
				// A value that is not a number is ignored and the default is kept.
				retIntLimit = Integer.parseInt(limit.trim());
				if (retIntLimit < 0)
				{
					retIntLimit = 0;
				}
			}
			catch (Exception e)
			{}
		}
		return retIntLimit;
	}
	
	private static int getCount(String cname)
	{
		int retIntCount = 1; // 1表示使用默认，详细见FileHandler说明
		LogManager manager = LogManager.getLogManager();
		String count = manager.getProperty(cname + ".count");
		if (count != null)
		{
			try
			{
				retIntCount = Integer.parseInt(count.trim());
				if (retIntCount <= 0)
				{
					retIntCount = 1;
				}
			}
			catch (Exception e)
			{}
		}
		return retIntCount;
	}
}
