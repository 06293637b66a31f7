uniform sampler2DRect tex;

void main()
{
	gl_FragColor = texture2DRect(tex, gl_TexCoord[0].st) * gl_Color;
}
