/*
 * Builds a new project directory from a source project, copying every file across and rewriting
 * the Java classes that need it. The constructor derives the target's parent directory and project
 * name from one absolute path, creates any missing parent directories, and creates the target
 * itself; it refuses a target that already exists. rewrite() walks the source tree, then writes
 * two marker files into each source folder of the target. Both write steps depend on classPathList
 * and javaContextList, which only the walk fills. The static directory and name fields are shared
 * by all instances, and each construction overwrites them.
 */
package org.brivaro.ui.rewrite;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.brivaro.ui.check.ICheckNeedRewrite;
import org.brivaro.ui.check.impl.CheckNeedRewriteImpl;
import org.brivaro.ui.constants.SOPAErrorConstants;
import org.brivaro.ui.constants.SOPAFieldsConstants;
import org.brivaro.ui.constants.SOPAProperties;
import org.brivaro.ui.dialogs.SOPARewriteRegular;
import org.brivaro.ui.exceptions.SOPAException;
import org.brivaro.ui.outline.IDocumentHandler;
import org.brivaro.ui.outline.IRemarkHandler;
import org.brivaro.ui.outline.beans.SOPADocument;
import org.brivaro.ui.outline.impl.GetJavaOutlineDocumentImpl;
import org.brivaro.ui.outline.impl.RemarkHanlderImpl;
import org.brivaro.ui.pub.SOPAJavaContext;
import org.brivaro.ui.pub.SOPAObject;
import org.brivaro.ui.pub.filetransfer.SOPAReader;
import org.brivaro.ui.pub.filetransfer.SOPAWriter;
import org.brivaro.ui.pub.utils.SOPARewriteProjectUtil;
import org.brivaro.ui.rewrite.impl.RewriteImportImpl;
import org.brivaro.ui.rewrite.impl.RewriteMethodImpl;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 重写java文件
 */
public class RewriteJavaFiles extends SOPAObject
{
	/** Aim Target Project's directory **/
	public static String AIM_PROJ_DIR = ""; 
	/** Source Project's directory **/
	public static String SRC_PROJ_DIR = "";
	/** Target Project's Name **/
	public static String TARGET_PROJECT_NAME = "";
	
	private SOPAReader sopaReadFile = new SOPAReader();
	private SOPAWriter sopaWriteFile = new SOPAWriter();
	private SOPARewriteRegular regular = new SOPARewriteRegular();
	/**
	 * Source folder paths taken from the root .classpath entries of kind "src", with "src" added
	 * when absent. The list stays empty if the project has no root .classpath.
	 */
	private List<String> classPathList = new ArrayList<String>();
	/**
	 * Contexts of the Java files that were actually rewritten; writeJavaInfoList reads their
	 * outlines after the walk.
	 */
	private List<SOPAJavaContext> javaContextList = new ArrayList<SOPAJavaContext>();
	private IDocumentHandler documentHandler = new GetJavaOutlineDocumentImpl();
	private IRemarkHandler remarkHandler  = new RemarkHanlderImpl();
	/**
	 * Counts only rewritten Java files, not files copied unchanged.
	 */
	private int rewriteJavaCount = 0;
	
	public RewriteJavaFiles(String srcProjPath,String aimProjectAbsolutePath,SOPARewriteRegular regular) throws SOPAException
	{
		SRC_PROJ_DIR = srcProjPath;
		this.regular = regular;
		// For "/work/out/Demo" this gives AIM_PROJ_DIR "/work/out" and TARGET_PROJECT_NAME "Demo".
		// The path must contain a separator, or substring(0, -1) throws.
		AIM_PROJ_DIR  = aimProjectAbsolutePath.substring(0, aimProjectAbsolutePath.lastIndexOf(File.separator)) ;
		TARGET_PROJECT_NAME = aimProjectAbsolutePath.substring(aimProjectAbsolutePath.lastIndexOf(File.separator)+1);
		
		// Starting at -1 makes the first search begin at index 0.
		int separatorIndex = -1; 
		File dir ;
		//Create directories
		while ((separatorIndex = aimProjectAbsolutePath.indexOf(File.separator, separatorIndex+1)) != -1)
		{
			// Each prefix up to a separator is created in turn, from the root down, so mkdir,
			// which makes one level, finds its parent in place. For "/work/out/Demo" the prefixes
			// are "", "/work" and "/work/out".
			dir = new File(aimProjectAbsolutePath.substring(0,separatorIndex));
			if (!dir.exists())
			{
				dir.mkdir();
				System.out.println("Create directory \"" + dir.getAbsolutePath() + "\"");
			}
		}
		//Create aim Project
		File aimProjDir = new File(aimProjectAbsolutePath);
		if (!aimProjDir.exists())
		{
			aimProjDir.mkdir();
			// AIM_PROJ_DIR now becomes the project directory itself, replacing the parent set
			// above. rewrite(String) maps source paths onto this root.
			AIM_PROJ_DIR = aimProjDir.getAbsolutePath();
		}else
		{
			// An existing target stops everything before any file is written into it.
			throw new SOPAException(SOPAErrorConstants.TARGET_PROJECT_EXISTED + ", " + aimProjDir);
		}
	}
	
	/**
	 * 重写项目：args[0] 要重写的项目目录，args[1] 生成重写后项目的目录
	 */
	public static void main(String[] args) throws SOPAException
	{
		if (args.length != 2)
		{
			System.out.println("Usage: RewriteJavaFiles <project folder> <folder for the rewritten project>");
			return;
		}
		File srcProjDir = new File(args[0]).getAbsoluteFile();
		// The target project path is formed from the source folder's name and the absolute output
		// folder.
		String aimProjectAbsolutePath = SOPARewriteProjectUtil.getToRewriteProjectAbsolutePath(srcProjDir.getName(), new File(args[1]).getAbsolutePath());
		new RewriteJavaFiles(srcProjDir.getPath(), aimProjectAbsolutePath, new SOPARewriteRegular()).rewrite();
		System.out.println(aimProjectAbsolutePath);
	}
	
	/**
	 * 重写项目
	 * @throws SOPAException
	 */
	public void rewrite () throws SOPAException 
	{
		try 
		{	
			// The walk must run before the two write steps, because it fills the lists they read.
			rewrite(SRC_PROJ_DIR);
			
			writeTargetProject();
			
			//Write Java Information List
			writeJavaInfoList();
			
			System.out.println("Rewrited Java Files Count:" + rewriteJavaCount);
			
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure is printed and rethrown as an SOPAException carrying the cause's text.
			throw new SOPAException("Rewrite failed: " + e);
		}
	
	}
	
	public void rewrite (String srcFilePath) throws Exception
	{
		File srcFile = new File(srcFilePath);
		// Maps a source path to the target tree by text replacement of the source root. For
		// example, SRC/a/B.java becomes AIM/a/B.java.
		String aimFilePath = srcFile.getAbsolutePath().replace(SRC_PROJ_DIR,AIM_PROJ_DIR);
		File aimFile = new File(aimFilePath);
		if (srcFile.isDirectory())
		{
			// Version-control directories are skipped along with everything inside them.
			if (aimFilePath.endsWith(".svn") || aimFilePath.endsWith(".cvs") 
					|| aimFilePath.endsWith(".git")) 
			{
				return;
			}
			aimFile.setExecutable(true);
			aimFile.setReadable(true);
			aimFile.setWritable(true);
			if (!aimFile.exists())
			{
				boolean mkDir = aimFile.mkdir();
				if (!mkDir)
				{
					throw new SOPAException("Make directory " + aimFilePath + " failed ! ");
				}else
				{
					System.out.println("Make directory " + aimFilePath + " success !");
				}
			}
			
			// The logger jar goes into each WEB-INF/lib directory. It is looked for under plugins,
			// then dropins, then dropins/plugins. The last candidate is used without checking
			// whether it exists.
			if (srcFile.getAbsolutePath().endsWith("WEB-INF" + File.separator + "lib"))
			{
				//拷贝日志jar包
				String jarFilePath = getSopaConfig(SOPAFieldsConstants.ECLIPSE_PATH) + File.separator + "plugins" + File.separator + SOPAFieldsConstants.LOGGER_FILE_NAME;
				if (!new File(jarFilePath).exists()) 
				{
					jarFilePath = getSopaConfig(SOPAFieldsConstants.ECLIPSE_PATH) + File.separator + "dropins" + File.separator + SOPAFieldsConstants.LOGGER_FILE_NAME;
					if (!new File(jarFilePath).exists()) 
					{
						jarFilePath = getSopaConfig(SOPAFieldsConstants.ECLIPSE_PATH) + File.separator + "dropins" + File.separator + "plugins" + File.separator + SOPAFieldsConstants.LOGGER_FILE_NAME;
					}
				}
				sopaWriteFile.copyFile(jarFilePath, aimFilePath + File.separator + SOPAFieldsConstants.LOGGER_FILE_NAME);
			}
			
			// Recursion visits children in listFiles order. Each child's target path is derived
			// again from its own absolute path.
			File[] filesArray = srcFile.listFiles();
			for (int i=0;i<filesArray.length;i++)
			{
				rewrite(filesArray[i].getAbsolutePath());
			}
		} else if (srcFilePath.endsWith(".java"))
		{
			String javaDataStr = sopaReadFile.read(srcFilePath);
			SOPAJavaContext context = new SOPAJavaContext();
			context.setJavaFilePath(srcFilePath);
			context.setData(javaDataStr);
			context.setJavaFileName(srcFilePath.substring(srcFilePath.lastIndexOf(File.separator)+1));
			
			// Only content recognised as a class goes through the check; any other .java file is
			// copied verbatim.
			if (context.isClass())
			{
				System.out.println("Rewriting java file path : " + srcFilePath);
				//Check whether java code need import or not	 
				ICheckNeedRewrite checkNeedImport  = new CheckNeedRewriteImpl();
				// When the check says the file needs no rewrite, it is copied unchanged and not
				// counted.
				boolean needImport = checkNeedImport.check(context,regular);
				if (needImport)
				{
					//Import parameters
					ISOPARewrite rewriteImport = new RewriteImportImpl();
					rewriteImport.rewrite(context,regular);
					// Imports are rewritten first. The outline is then built from the remark-free
					// text, so the method rewrite below works on the import-updated content.
					SOPADocument javaDoc = documentHandler.getDocument(context.getJavaNoRemarkStr(),regular);
					// With no outline, the file is copied unchanged.
					if (javaDoc == null)
					{
						sopaWriteFile.copyFile(srcFilePath, aimFilePath);
						return;
					}
					context.setJavaDoc(javaDoc);
					//Get remark
					remarkHandler.setRemark(context,javaDoc);
					ISOPARewrite rewriteMethod = new RewriteMethodImpl();
					rewriteMethod.rewrite(context,regular);
					
					// Written in the configured rewrite encoding. The context is kept for the
					// remark list only after a successful write.
					sopaWriteFile.writeContentToTextFile(aimFilePath, context.getJavaDataStr(),SOPAProperties.get(SOPAFieldsConstants.REWRITE_ENCODING));
					javaContextList.add(context);
					System.out.println("sucess ! ");
					rewriteJavaCount ++;
				}else
				{
					sopaWriteFile.copyFile(srcFilePath, aimFilePath);
				}
			} else
			{
				sopaWriteFile.copyFile(srcFilePath, aimFilePath);
			}
		} else if (srcFilePath.equals(SRC_PROJ_DIR +  File.separator + ".project"))
		{
			String projCfgStr = sopaReadFile.read(srcFilePath,"UTF-8");
			Document doc;
			try {
				doc = parseXml(projCfgStr);
				Element childElement = null;
				Element rootElement =  doc.getRootElement();
				childElement = (Element) rootElement.selectSingleNode("name");
				if (childElement == null) 
				{
					throw new SOPAException(SOPAErrorConstants.ELEMENT_NOT_FOUND);
				}
				// The name element is set to the target name so the copy is a distinct project. If
				// the element is missing, the walk aborts.
				childElement.setText(TARGET_PROJECT_NAME);
				sopaWriteFile.writeContentToTextFile(aimFilePath, doc.asXML(),"UTF-8");
			} catch (DocumentException e) {
				e.printStackTrace();
				throw new SOPAException("Read " + srcFilePath + " failed: " + e.getMessage());
			}
		} else if (srcFilePath.equals(SRC_PROJ_DIR + File.separator + ".classpath"))
		{
			String projCfgStr = sopaReadFile.read(srcFilePath);
			Document doc;
			try {
				doc = parseXml(projCfgStr);
				Element rootElement = doc.getRootElement();
				// Adds a lib entry for the logger jar, using the same three-place lookup as the
				// WEB-INF/lib copy.
				Element classEntryElement = rootElement.addElement("classpathentry");
				classEntryElement.addAttribute("kind", "lib");
				String jarFilePath = getSopaConfig(SOPAFieldsConstants.ECLIPSE_PATH) + File.separator + "plugins" + File.separator + SOPAFieldsConstants.LOGGER_FILE_NAME;
				if (!new File(jarFilePath).exists()) 
				{
					jarFilePath = getSopaConfig(SOPAFieldsConstants.ECLIPSE_PATH) + File.separator + "dropins" + File.separator + SOPAFieldsConstants.LOGGER_FILE_NAME;
					if (!new File(jarFilePath).exists()) 
					{
						jarFilePath = getSopaConfig(SOPAFieldsConstants.ECLIPSE_PATH) + File.separator + "dropins" + File.separator + "plugins" + File.separator + SOPAFieldsConstants.LOGGER_FILE_NAME;
					}
				}
				classEntryElement.addAttribute("path", jarFilePath);
				List<Element> eleList = rootElement.elements();
				Node kindNode = null;
				Node pathNode = null;
				// Only direct children of the root with kind="src" and a path attribute contribute
				// source folders.
				for (Element ele : eleList)
				{
					kindNode = ele.selectSingleNode("@kind");
					if (kindNode != null && "src".equals(kindNode.getText()))
					{
						pathNode = ele.selectSingleNode("@path");
						if (pathNode != null) 
						{
							classPathList.add(pathNode.getText());
						}
					}
				}
				// Guarantees at least "src", so a .classpath without source entries still gets the
				// marker files.
				if (!classPathList.contains("src"))
				{
					classPathList.add("src");
				}
				sopaWriteFile.writeContentToTextFile(aimFilePath, doc.asXML(),SOPAProperties.get(SOPAFieldsConstants.REWRITE_ENCODING));
			} catch (DocumentException e) {
				e.printStackTrace();
				throw new SOPAException("Read " + srcFilePath + " failed: " + e.getMessage());
			}
		} else if (srcFilePath.endsWith(".class") || srcFilePath.endsWith(".copyarea.db"))
		{
			// Compiled classes and .copyarea.db files are dropped rather than copied.
			return;
		}
		else
		{
			sopaWriteFile.copyFile(srcFilePath, aimFilePath);
		}
	
	}
	
	/**
	 * Parses project configuration XML without resolving DTDs or external entities
	 */
	private Document parseXml(String text) throws DocumentException
	{
		// If the parser rejects one of these features, the SAXException is printed and parsing
		// continues without that setting.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return reader.read(new InputSource(new StringReader(text)));
	}
	
	/**
	 * For each source folder, writes the absolute target project path into
	 * <folder>/sopa/target_project.sopa. For example, "src" gives
	 * AIM/src/sopa/target_project.sopa. A failed write is printed and the next folder is still
	 * tried.
	 */
	public void writeTargetProject()
	{
		for (String classPath : classPathList)
		{
			String aimFilePath = AIM_PROJ_DIR + File.separator + classPath + File.separator 
				+ "sopa" + File.separator + "target_project.sopa";
			try {
				sopaWriteFile.writeContentToTextFile(aimFilePath,AIM_PROJ_DIR,"UTF-8");
			} catch (SOPAException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Concatenates the method remarks of every rewritten file in walk order. The same text is then
	 * written to sopa/method_remark.sopa under each source folder. With no rewritten files, the
	 * files are written empty, and nothing is written when classPathList is empty.
	 */
	public void writeJavaInfoList()
	{
		StringBuffer remarkStrBuf = new StringBuffer();
		for (int i=0;i<javaContextList.size();i++)
		{
			remarkStrBuf.append(remarkHandler.getMethodRemark(javaContextList.get(i).getJavaDoc()));
		}
		for (String classPath : classPathList)
		{
			String aimListFilePath = AIM_PROJ_DIR + File.separator + classPath + File.separator + "sopa/method_remark.sopa";
			try {
				sopaWriteFile.writeContentToTextFile(aimListFilePath, remarkStrBuf.toString(),SOPAProperties.get(SOPAFieldsConstants.REWRITE_ENCODING));
			} catch (SOPAException e) {
				e.printStackTrace();
			}
		}
	}
}
