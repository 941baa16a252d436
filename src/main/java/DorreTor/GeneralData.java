package DorreTor;

/*
 * Contiene los datos a nivel general, como por ejemplo, saber cual es la ip del WFS
 * */
public class GeneralData {

	/**
	 * Base address of the WFS service, taken from the system property urlWFS when it is set;
	 * getUrlWFS appends the city name with no separator, so this value must end in a slash.
	 */
	private String urlWFS=System.getProperty("urlWFS", "http://wfs.example/ServiciosWeb/services/");
	
	
	public String getUrlWFS(String ciudad)
	{
		return this.urlWFS+ciudad;
	}

	public void setUrlWFS(String urlWFS) {
		this.urlWFS = urlWFS;
	}
	
	/*
	 * Reemplaza las vocales acentuadas y la eñe por sus equivalentes sin acento
	 * */
	public  String ReemplazarCaracteresRaros(String respuesta)
	{
		
		
		// These patterns hold no regex metacharacters, so replaceAll acts as plain replacement; a
		// null input throws NullPointerException.
		respuesta=respuesta.replaceAll("\u00c1", "A");
		respuesta=respuesta.replaceAll("\u00c9", "E");
		respuesta=respuesta.replaceAll("\u00cd", "I");
		respuesta=respuesta.replaceAll("\u00d3", "O");
		respuesta=respuesta.replaceAll("\u00da", "U");
		
		respuesta=respuesta.replaceAll("\u00e1", "a");
		respuesta=respuesta.replaceAll("\u00e9", "e");
		respuesta=respuesta.replaceAll("\u00ed", "i");
		respuesta=respuesta.replaceAll("\u00f3", "o");
		respuesta=respuesta.replaceAll("\u00fa", "u");
		
		// Only the acute vowels and the tilde n are mapped; other accented characters, such as a
		// dieresis, pass through unchanged.
		respuesta=respuesta.replaceAll("\u00d1", "N");
		respuesta=respuesta.replaceAll("\u00f1", "n");
		
		return respuesta;
	}

}
