uniform sampler2DShadow shadowMap;
varying vec4 shadowCoord;

void main()
{
	float lit = shadow2DProj(shadowMap, shadowCoord).r;
	gl_FragColor = vec4(gl_Color.rgb * (0.4 + 0.6 * lit), gl_Color.a);
}
